/*
 * Reports the current loader target as a fixed string: getCurrentTarget always returns "fabric".
 */
package architectury_inject_exposurespace_common_52ea08729f43405a82d52369fc8fd5e8_095a3641612658f6644de64dec7d37a6f99ebc3033104a819ac3d17bc07450d5exposurespacecommon140devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
