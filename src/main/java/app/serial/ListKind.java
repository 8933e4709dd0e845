/*
 * Four distinct ListKind singletons that tag list, map, polymorphic and contextual descriptors.
 */
package app.serial;

public final class ListKind extends AbstractKind {
    public static final ListKind listKind = new ListKind();
    public static final ListKind mapKind = new ListKind();
    public static final ListKind polymorphicKind = new ListKind();
    public static final ListKind contextualKind = new ListKind();
}
