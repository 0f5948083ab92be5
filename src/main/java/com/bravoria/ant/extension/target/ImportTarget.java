package com.bravoria.ant.extension.target;

import com.bravoria.ant.extension.component.Component;
import com.bravoria.ant.extension.component.ComponentParser;
import com.bravoria.ant.extension.war.AddToWar;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Ant;
import org.apache.tools.ant.taskdefs.Echo;
import org.apache.tools.ant.taskdefs.Property;

/**
 * A Task which imports other components as Targets
 * of the Project.  Each named Target (same name as its component)
 * calls the component's own ANT build file and then adds
 * its output to the war.
 *
 * The components file contains all the information about
 * a particular component, including its dependencies.
 * This file is parsed, with each component added as a Target
 * to the main build.
 */
public class ImportTarget extends Task {
    /**
     * Run through the components file, and add each
     * component to this Project as a Target.
     *
     * @throws BuildException
     */
    public void init() throws BuildException {
        // Without a project there is nowhere to add targets.
        if (project == null) return;

        String componentsFile = project.getProperty("components.file");
        // Without a components.file property no file is parsed and no target is added.
        if (componentsFile == null || componentsFile.length() <= 0) return;

        ComponentParser parser = new ComponentParser(false);
        HashMap components = parser.parseComponentFile(project, componentsFile);

        // HashMap order is unspecified, so targets are added in no fixed order; run order comes
        // only from depends.
        Iterator iter = components.keySet().iterator();
        while (iter.hasNext()) {
            String componentName = (String) iter.next();
            Component component = (Component) components.get(componentName);
            
            Target target = new Target();
            // The target takes the component name, so depends lists name other components or any
            // other target of the project.
            target.setName(componentName);
            
            String depends = component.getDependencies();
            if (depends != null) {
                target.setDepends(depends);
            }
            target.setProject(project);
            
            // If base.dir or output.dir is unset, string concatenation puts "null" into the paths.
            String baseDir = project.getProperty("base.dir");
            String outputDir = project.getProperty("output.dir");
            
            String vob = component.getSource().getVob();
            String output = component.getOutput().getDir();
            
            //the Announce task
            Echo announce = new Echo();
            announce.setTaskName("echo");
            announce.setProject(project);
            announce.setOwningTarget(target);
            announce.setMessage("COMPONENT: " + componentName);
            target.addTask(announce);
            
            //the Log Msg 1 task
            Echo log = new Echo();
            log.setTaskName("echo");
            log.setProject(project);
            log.setOwningTarget(target);
            log.setMessage("LOGMSG:Executing target - " 
                               + componentName + " ...");
            target.addTask(log);
            
            //the Ant task
            Ant ant = new Ant();
            ant.setTaskName("ant");
            ant.setProject(project);
            ant.setOwningTarget(target);
            ant.setAntfile(baseDir + "/" + vob + "/" + component.getBuild().getDir() + "/" + component.getBuild().getFile());
            ant.setTarget(component.getBuild().getTarget());
            
            Property p = ant.createProperty();
            p.setName("component.name");
            p.setValue(component.getName());
            
            p = ant.createProperty();
            p.setName("component.desc");
            p.setValue(component.getDescription());
            
            p = ant.createProperty();
            p.setName("component.vob.dir");
            p.setValue(baseDir + "/" + vob);
            
            p = ant.createProperty();
            p.setName("component.out.dir");
            // Same path as the AddToWar dir below, so the child build writes where the war step
            // looks. Example: output.dir /out, component core gives /out/core.
            p.setValue(outputDir + "/" + output);
            
            // Must be added before AddToWar: tasks run in order, so the child build has produced
            // its output when AddToWar checks for it.
            target.addTask(ant);
            
            //the AddToWar task
            AddToWar add = new AddToWar();
            add.setTaskName("AddToWar");
            add.setDir(outputDir + "/" + output);
            add.setProject(project);
            add.setOwningTarget(target);
            target.addTask(add);
            
            //the Log Msg 2 task
            Echo log2 = new Echo();
            log2.setTaskName("echo");
            log2.setProject(project);
            log2.setOwningTarget(target);
            log2.setMessage("LOGMSG:DONE Executing target - " 
                                + componentName + "!");
            target.addTask(log2);
            
            project.addTarget(componentName, target);
        }
    }
}
