package com.bravoria.ant.extension.component;

/**
 * The named build component, with its build, source and output info.
 */
public class Component {

    private String name;
    private String description;
    private String dependencies;
    private boolean exclude;
    
    /**
     * Created here, so getBuild, getSource and getOutput never return null.
     */
    private Build build = new Build();
    private Source source = new Source();
    private Output output = new Output();

    /**
     * Initialize a new instance of Component
     * @param inName
     */
    public Component(String inName) {
        // The single-name form uses the name as description, has no dependencies and sets exclude
        // to true.
        this (inName, inName, null, true);
    }

    /**
     * @param inName
     * @param inDesc
     * @param inDependencies
     * @param inExclude
     */
    public Component(String inName, String inDesc, String inDependencies, boolean inExclude) {
        // setName must run before setDescription, because an empty description falls back to the
        // name field. With a null or empty name both stay null.
        setName(inName);
        setDescription(inDesc);
        setDependencies(inDependencies);
        exclude = inExclude;
    }

    public String getName() {
        return name;
    }

    /**
     * Ignores null or empty values.
     * @param name String
     */
    public void setName(String name) {
        if (name != null && name.length() > 0)
            this.name = name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Falls back to the component name for null or empty values.
     * @param description String
     */
    public void setDescription(String description) {
        if (description != null && description.length() > 0)
            this.description = description;
        else
            this.description = name;
    }

    public String getDependencies() {
        return dependencies;
    }

    /**
     * Ignores null or empty values.
     * @param dependencies String
     */
    public void setDependencies(String dependencies) {
        // Left null when none are given; ImportTarget only sets target depends when this is
        // non-null.
        if (dependencies != null && dependencies.length() > 0)
            this.dependencies = dependencies;
    }

    public boolean isExclude() {
        return exclude;
    }

    public Build getBuild() {
        return build;
    }

    public Source getSource() {
        return source;
    }

    public Output getOutput() {
        return output;
    }
}
