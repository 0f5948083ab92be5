/*
 * Parses a components XML file with SAX into a HashMap of Component objects keyed by name.
 * parseComponentFile creates a fresh map and runs the inherited parse, which drives startElement
 * and endElement. A component start tag creates a Component filled with defaults. The build,
 * source and output tags set which part later dir and file elements go to, and the component end
 * tag stores the result in the map. The current component, the current tag and the inherited text
 * buffer carry state between these callbacks.
 */
package com.bravoria.ant.extension.component;

import com.bravoria.ant.util.AbstractSaxParser;

import java.util.HashMap;

import org.apache.tools.ant.Project;
import org.xml.sax.Attributes;

/**
 * The ComponentParser.  Purpose of this class is to parse
 * the components file into a HashMap of defined components.
 */
public class ComponentParser extends AbstractSaxParser {
    /**
     * These mark which section a later dir or file element belongs to; currentTag starts at 0, so
     * a dir or file before any build, source or output tag matches no case and is ignored.
     */
    private static final int BUILD_TAG = 1;
    private static final int SOURCE_TAG = 2;
    private static final int OUTPUT_TAG = 3;
    
    private Project project;
    private HashMap components;
    
    private Component component;
    private String name;
    private String description;
    private String depends;
    private String exclude;
    /**
     * Never reset at an end tag, so a dir after </build> but before the next section tag still
     * goes to the build.
     */
    private int currentTag;
    
    
    /**
     * @param validating boolean
     */
    public ComponentParser(boolean validating) {
        super(validating);
    }
    
    /**
     * Execute this parser on the specified file, returning
     * all components found, as a Component (map-value) keyed (map-key) by
     * component name.
     * @param inProject
     * @param inFile
     * @return HashMap
     */
    public HashMap parseComponentFile(Project inProject, String inFile) {
        project = inProject;
        // Each call starts a new map, so components from an earlier file are not kept.
        components = new HashMap();
        parse(inFile);
        return components;
    }
    
    /**
     * @param uri String
     * @param localName String
     * @param qName String
     * @param attributes org.xml.sax.Attributes
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("component")) {
            name = attributes.getValue("name");
            // A component without a name is skipped, so its nested elements change no other one.
            component = null;
            if (name != null && name.length() > 0) {
                description = attributes.getValue("description");
                depends = attributes.getValue("depends");
                // Kept as text; Boolean.valueOf gives true only for "true" in any letter case, so
                // "yes" or a missing attribute gives false.
                exclude = attributes.getValue("exclude");

                component = new Component(name, description, depends,
                                          Boolean.valueOf(exclude).booleanValue());

                if (component != null) {
                    // defaults, overridden by nested elements
                    Build build = component.getBuild();
                    if (build != null) {
                        build.setDir("build");
                        build.setFile("build.xml");
                        build.setTarget("ctweb");
                    }

                    Source source = component.getSource();
                    if (source != null) {
                        // The vob and output dir default to the component name; for example,
                        // "core" with no nested elements gives vob core, source dir src, output
                        // dir core, and build/build.xml with target ctweb.
                        source.setVob(name);
                        source.setDir("src");
                    }

                    Output output = component.getOutput();
                    if (output != null) {
                        output.setDir(name);
                    }
                }
            }
        }
        else if (qName.equals("build")) {
            currentTag = BUILD_TAG;
        }
        else if (qName.equals("source")) {
            currentTag = SOURCE_TAG;
        }
        else if (qName.equals("output")) {
            currentTag = OUTPUT_TAG;
        }
        // Cleared at each start tag, so the text read in endElement holds only what came after the
        // latest start tag.
        strBuf.setLength(0);
    }
    
    /**
     * @param uri String
     * @param localName String
     * @param qName String
     */
    public void endElement(String uri, String localName, String qName) {
        // The setters ignore empty values, so an empty or whitespace-only <dir/> keeps the
        // default.
        String text = strBuf.toString().trim();
        if (qName.equals("component")) {
            if (component != null) {
                // A later component with the same name replaces the earlier one in the map.
                components.put(component.getName(), component);
            }
        }
        else if (qName.equals("dir")) {
            switch (currentTag) {
                case BUILD_TAG:
                    if (component != null) {
                        component.getBuild().setDir(text);
                    }
                    break;
                case SOURCE_TAG:
                    if (component != null) {
                        component.getSource().setDir(text);
                    }
                    break;
                case OUTPUT_TAG:
                    if (component != null) {
                        component.getOutput().setDir(text);
                    }
                    break;
            }
        }
        else if (qName.equals("file")) {
            // There is no source case, so a file inside source is dropped; under output each file
            // is appended, empty ones included.
            switch (currentTag) {
                case BUILD_TAG:
                    if (component != null) {
                        component.getBuild().setFile(text);
                    }
                    break;
                case OUTPUT_TAG:
                    if (component != null) {
                        component.getOutput().addFile(text);
                    }
                    break;
            }
        }
        else if (qName.equals("target")) {
            // Target and vob apply whatever the current section is.
            if (component != null) {
                component.getBuild().setTarget(text);
            }
        }
        else if (qName.equals("vob")) {
            if (component != null) {
                component.getSource().setVob(text);
            }
        }
    }
}
