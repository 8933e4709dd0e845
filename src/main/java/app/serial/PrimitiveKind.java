/*
 * Nine distinct PrimitiveKind singletons, one each for boolean, byte, char, short, int, long,
 * float, double and string, all sharing AbstractKind as parent.
 */
package app.serial;

public final class PrimitiveKind extends AbstractKind {
    public static final PrimitiveKind booleanKind = new PrimitiveKind();
    public static final PrimitiveKind byteKind = new PrimitiveKind();
    public static final PrimitiveKind charKind = new PrimitiveKind();
    public static final PrimitiveKind shortKind = new PrimitiveKind();
    public static final PrimitiveKind intKind = new PrimitiveKind();
    public static final PrimitiveKind longKind = new PrimitiveKind();
    public static final PrimitiveKind floatKind = new PrimitiveKind();
    public static final PrimitiveKind doubleKind = new PrimitiveKind();
    public static final PrimitiveKind stringKind = new PrimitiveKind();
}
