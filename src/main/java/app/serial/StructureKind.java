package app.serial;

/**
 * Extends DescriptorKind directly. The list and primitive kinds go through AbstractKind.
 */
public final class StructureKind extends DescriptorKind {
    public static final StructureKind classKind = new StructureKind();
    public static final StructureKind objectKind = new StructureKind();
}
