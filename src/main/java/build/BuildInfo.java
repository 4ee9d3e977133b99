package build;

/** Quality-control build switch: off unless a run starts with -Dperija.qc=true or sets it. */
public final class BuildInfo {
    private static boolean qcBuild = Boolean.getBoolean("perija.qc");

    private BuildInfo() {
    }

    public static boolean isQcBuild() {
        return qcBuild;
    }

    public static void setQcBuild(boolean value) {
        qcBuild = value;
    }
}
