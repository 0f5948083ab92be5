package com.bravoria.ant.extension.component;

/**
 * The source info for a named component: the ClearCase Vob
 * and the source subdir within that Vob.
 */
public class Source {

    private String vob;
    private String dir;

    /**
     * Fields stay null until set; the parser defaults vob to the component name and dir to "src".
     */
    public Source() {}

    /**
     * Initialize a new instance of Source
     * @param vob
     * @param dir
     */
    public Source(String vob, String dir) {
        // Goes through the setters, so a null or empty argument leaves that field null.
        setVob(vob);
        setDir(dir);
    }

    public String getVob() {
        return vob;
    }

    /**
     * Ignores null or empty values.
     * @param vob String
     */
    public void setVob(String vob) {
        if (vob != null && vob.length() > 0)
            this.vob = vob;
    }

    public String getDir() {
        return dir;
    }

    /**
     * Ignores null or empty values.
     * @param dir String
     */
    public void setDir(String dir) {
        if (dir != null && dir.length() > 0)
            this.dir = dir;
    }
}
