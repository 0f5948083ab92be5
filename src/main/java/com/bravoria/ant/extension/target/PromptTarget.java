package com.bravoria.ant.extension.target;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.Task;

/**
 * Class PromptTarget is a plug-in Task which lists the Targets
 * of the Project, prompts for one on the console and executes it.
 * Import this task directly into any ANT buildfile for which
 * you wish to prompt for a valid Target.
 */
public class PromptTarget extends Task {
    /**
     * Initializes this extension.
     *
     * @throws BuildException on error.
     */
    public void init() throws BuildException {
        // Only delegates to Task.init.
        super.init();
    }

    /**
     * The "work" method of this extension.
     *
     * @throws BuildException on error
     */
    public void execute() throws BuildException {
        //gather all the Targets into a CSV
        StringBuffer buf = new StringBuffer();
        // Hashtable enumeration order is unspecified, so the listed order can vary between runs.
        Enumeration elements = project.getTargets().elements();
        
        while (elements.hasMoreElements()) {
            Target t = (Target) elements.nextElement();
            
            buf.append(t.getName());
            
            // The separator goes only between names, never after the last one.
            if (elements.hasMoreElements()) buf.append(", ");
        }
        
        String targetCsv = buf.toString();
        
        //build the prompt
        StringBuffer promptBuf = new StringBuffer();
        promptBuf.append("Target (");
        promptBuf.append(targetCsv);
        // Example: targets a and b give "Target (a, b) ?".
        String promptTarget = promptBuf.toString() + ") ?";
        
        //get the target input
        System.out.println(promptTarget);
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        try {
            String targ = stdin.readLine();
        
            // A null line means end of input. Only a whole target name is valid.
            if (targ == null || !project.getTargets().containsKey(targ)) {
                System.out.println("Invalid target specified!");
            }
            else {
                project.executeTarget(targ);
            }
        }
        catch(IOException e) {
            throw new BuildException(e, getLocation());
        }
    }
}
