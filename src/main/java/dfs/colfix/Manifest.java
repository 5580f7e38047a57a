/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package dfs.colfix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="dfs.colfix.permission.C2D_MESSAGE";
    }
}
