/*
 * Abstract DescriptorKind subtype that the ListKind and PrimitiveKind singletons extend.
 */
package app.serial;

public abstract class AbstractKind extends DescriptorKind {
}
