/*
 * Describes a serial type by its name, its kind and its indexed elements, each with a name and a
 * descriptor.
 */
package app.serial;

public interface SerialDescriptor {
    SerialDescriptor getElementDescriptor(int i);

    String getElementName(int i);

    int getElementsCount();

    DescriptorKind getKind();

    String getSerialName();
}
