package com.bravoria.ant.extension.component;

import java.util.ArrayList;

/**
 * The output info for any number of files from a named component.
 * The files listed specify artifacts produced by the component
 * as a result of its build.
 */
public class Output {

    private String dir;
    /**
     * Starts empty and never becomes null, since setFiles ignores null.
     */
    private ArrayList files = new ArrayList(10);

    public Output() {}

    /**
     * Initialize a new instance of Output
     * @param dir
     */
    public Output(String dir) {
        setDir(dir);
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

    /**
     * Returns the live list, so a caller's changes alter this Output.
     */
    public ArrayList getFiles() {
        return files;
    }

    /**
     * @param file String
     */
    public void addFile(String file) { 
        // Unlike the setters, null, empty and duplicate entries are all kept.
        files.add(file); 
    }

    /**
     * Ignores null values.
     * @param files ArrayList
     */
    public void setFiles(ArrayList files) {
        // Keeps the given list itself, not a copy.
        if (files != null)
            this.files = files;
    }
}
