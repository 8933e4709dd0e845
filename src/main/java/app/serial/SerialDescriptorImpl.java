/*
 * Builds a fixed descriptor from a SerialDescriptorBuilder. The constructor copies the builder's
 * names into an array and a set, turns its element descriptors and the type parameters into
 * arrays, and prepares a lazy hash. Lookups index straight into those arrays. equals compares the
 * serial name, the type parameters and the shape of each element, and toString renders the serial
 * name followed by one entry per element in parentheses.
 */
package app.serial;

import arrays.ArrayConversions;

import com.google.android.gms.internal.play_billing.c_2;

import app.render.DispatchLambda;

import names.ElementNameHolder;

import ranges.Converters;

import support.MapSizing;

import text.TextHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import values.LazyValue;
import values.ValuePair;

import collections.CollectionSizes;
import collections.IndexedItem;
import collections.IndexedIterable;
import collections.IterableHelpers;
import collections.MapHelpers;

public final class SerialDescriptorImpl implements SerialDescriptor, ElementNameHolder {
    public final String serialName;
    public final DescriptorKind kind;
    public final int elementCount;
    public final String[] elementNames;
    public final HashSet elementNameSet;
    public final SerialDescriptor[] elementDescriptors;
    public final SerialDescriptor[] typeParameterDescriptors;
    public final LazyValue hashCodeLazy;

    /**
     * The element count comes from this argument, not from the builder's lists, and
     * getElementsCount, equals and toString trust it; a count larger than the lists makes equals
     * and toString index past the arrays and throw.
     */
    public SerialDescriptorImpl(String str, DescriptorKind kind, int elementCount, List typeParameters, SerialDescriptorBuilder builder) {
        c_2.j("serialName", str);
        this.serialName = str;
        this.kind = kind;
        this.elementCount = elementCount;
        ArrayList names = builder.elementNames;
        c_2.j("<this>", names);
        HashSet hashSet = new HashSet(MapSizing.capacityFor(CollectionSizes.sizeOrDefault(names, 12)));
        IterableHelpers.toCollection(names, hashSet);
        this.elementNameSet = hashSet;
        int i = 0;
        // toArray returns a new array, so names added to the builder later do not reach this
        // descriptor.
        this.elementNames = (String[]) names.toArray(new String[0]);
        this.elementDescriptors = ArrayConversions.toDescriptorArray(builder.elementDescriptors);
        List[] annotations = (List[]) builder.elementAnnotations.toArray(new List[0]);
        ArrayList optionality = builder.elementOptionality;
        c_2.j("<this>", optionality);
        boolean[] elementOptionality = new boolean[optionality.size()];
        for (Object value : optionality) {
            elementOptionality[i++] = (Boolean) value;
        }
        String[] nameArray = this.elementNames;
        c_2.j("<this>", nameArray);
        IndexedIterable indexed = new IndexedIterable(new DispatchLambda(22, nameArray));
        ArrayList elements = new ArrayList(CollectionSizes.sizeOrDefault(indexed, 10));
        for (IndexedItem indexedValue : (Iterable<IndexedItem>) indexed) {
            elements.add(new ValuePair(indexedValue.value, indexedValue.index));
        }
        MapHelpers.toMap(elements);
        this.typeParameterDescriptors = ArrayConversions.toDescriptorArray(typeParameters);
        this.hashCodeLazy = new LazyValue(new DispatchLambda(25, this));
    }

    @Override
    public final String getSerialName() {
        return this.serialName;
    }

    @Override
    public final DescriptorKind getKind() {
        return this.kind;
    }

    @Override
    public final int getElementsCount() {
        return this.elementCount;
    }

    @Override
    public final String getElementName(int i) {
        // Valid indices run from 0 to the name count minus one; any other index throws
        // ArrayIndexOutOfBoundsException.
        return this.elementNames[i];
    }

    @Override
    public final Set getElementNameSet() {
        return this.elementNameSet;
    }

    public final boolean equals(Object obj) {
        // Identity returns true at once; otherwise the other object must be a
        // SerialDescriptorImpl, and implementing SerialDescriptor alone is not enough.
        if (this != obj) {
            if (obj instanceof SerialDescriptorImpl) {
                SerialDescriptor serialDescriptor = (SerialDescriptor) obj;
                if (c_2.c(getSerialName(), serialDescriptor.getSerialName())) {
                    SerialDescriptorImpl serialDescriptorImpl = (SerialDescriptorImpl) obj;
                    // Type parameters are compared element by element with their own equals, and
                    // then the element counts must match.
                    if (Arrays.equals(this.typeParameterDescriptors, serialDescriptorImpl.typeParameterDescriptors) && getElementsCount() == serialDescriptor.getElementsCount()) {
                        int elementsCount = getElementsCount();
                        int i = 0;
                        // Element descriptors match only by serial name and kind, without
                        // recursing, and element names are not compared at all; the loop stops at
                        // the first mismatch.
                        while (i < elementsCount && c_2.c(getElementDescriptor(i).getSerialName(), serialDescriptor.getElementDescriptor(i).getSerialName()) && c_2.c(getElementDescriptor(i).getKind(), serialDescriptor.getElementDescriptor(i).getKind())) {
                            i++;
                        }
                        // Reaching i == elementsCount means every element matched, which is
                        // immediate when both descriptors have zero elements.
                        if (i >= elementsCount) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int i) {
        return this.elementDescriptors[i];
    }

    public final int hashCode() {
        // The value comes from hashCodeLazy, set up in the constructor, and is unboxed through
        // Number.
        return ((Number) this.hashCodeLazy.getValue()).intValue();
    }

    public final String toString() {
        // Joins one entry for each index from 0 to elementCount minus one with ", ", wrapped in
        // serialName plus "(" and ")"; a User with two elements gives "User(a, b)", where a and b
        // are whatever DescriptorLambda produces.
        return IterableHelpers.joinToString(Converters.until(0, this.elementCount), ", ", TextHelpers.concat(new StringBuilder(), this.serialName, '('), ")", new DescriptorLambda(0, this), 24);
    }
}
