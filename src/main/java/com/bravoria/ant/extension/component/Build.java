package com.bravoria.ant.extension.component;

/**
 * The build info for a named component: the build subdir, the buildfile
 * and the target to run.
 */
public class Build {

    private String dir;
    private String file;
    private String target;
    
    /**
     * All three fields stay null until set.
     */
    public Build() {}

    /**
     * Initialize a new instance of Build
     * @param dir
     * @param file
     * @param target
     */
    public Build(String dir, String file, String target) {
        // Goes through the setters, so a null or empty argument leaves that field null.
        setDir(dir);
        setFile(file);
        setTarget(target);
    }

    public String getDir() {
        return dir;
    }

    /**
     * Ignores null or empty values.
     * @param dir String
     */
    public void setDir(String dir) {
        // Keeping the old value lets the parser's defaults survive an empty nested element, since
        // the parser passes trimmed text straight in.
        if (dir != null && dir.length() > 0) 
            this.dir = dir;
    }

    public String getFile() {
        return file;
    }

    /**
     * Ignores null or empty values.
     * @param file String
     */
    public void setFile(String file) {
        if (file != null && file.length() > 0) 
            this.file = file;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Ignores null or empty values.
     * @param target String
     */
    public void setTarget(String target) {
        if (target != null && target.length() > 0) 
            this.target = target;
    }
}
