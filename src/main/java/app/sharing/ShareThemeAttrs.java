package app.sharing;

/**
 * Shared static int arrays. final only fixes the reference, so writing an element changes it for
 * every caller.
 */
public abstract class ShareThemeAttrs {

    public static final int[] attrsA = {2130968727, 2130969680, 2130969681, 2130969683, 2130969684};
    public static final int[] attrsB = {2130969048, 2130969049, 2130969050};
    public static final int[] attrsC = {2130969174};
    public static final int[] attrsD = {2130969547, 2130969548, 2130969549, 2130969550};
    public static final int[] attrsE = {2130969552};
    public static final int[] attrsF = {2130969543};
    public static final int[] attrsG = {16842948, 2130969538, 2130969551, 2130969638};
}
