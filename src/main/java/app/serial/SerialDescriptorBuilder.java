/*
 * Collects the elements of a descriptor under construction in four parallel lists, with a name set
 * that rejects duplicates. SerialDescriptorImpl later reads these lists when it builds the
 * finished descriptor.
 */
package app.serial;

import com.google.android.gms.internal.play_billing.c_2;

import java.util.ArrayList;
import java.util.HashSet;

import collections.EmptyValueList;

public final class SerialDescriptorBuilder {
    public final String serialName;

    public final ArrayList elementNames;

    public final HashSet uniqueNames;

    public final ArrayList elementDescriptors;

    public final ArrayList elementAnnotations;

    public final ArrayList elementOptionality;

    public SerialDescriptorBuilder(String str) {
        c_2.j("serialName", str);
        this.serialName = str;
        this.elementNames = new ArrayList();
        this.uniqueNames = new HashSet();
        this.elementDescriptors = new ArrayList();
        this.elementAnnotations = new ArrayList();
        this.elementOptionality = new ArrayList();
    }

    /**
     * Each added element gets an empty annotation list and optionality false, so the four lists
     * stay aligned index by index.
     */
    public static void addElement(SerialDescriptorBuilder builder, String name, SerialDescriptor descriptor) {
        EmptyValueList annotations = EmptyValueList.INSTANCE;
        // Calling getClass throws NullPointerException for a null builder before any list is
        // touched.
        builder.getClass();
        c_2.j("descriptor", descriptor);
        if (builder.uniqueNames.add(name)) {
            builder.elementNames.add(name);
            builder.elementDescriptors.add(descriptor);
            builder.elementAnnotations.add(annotations);
            builder.elementOptionality.add(false);
            return;
        }
        // A repeated name leaves all lists unchanged and fails with a message such as "Element
        // with name 'id' is already registered in User".
        throw new IllegalArgumentException(("Element with name '" + name + "' is already registered in " + builder.serialName).toString());
    }
}
