package com.bravoria.ant.extension.war;

import java.io.File;
import java.util.Hashtable;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.War;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.ZipFileSet;

/**
 * A Task which injects fileSets into the War task.
 */
public class AddToWar extends Task {
    private String dir;

    /**
     * @param dir String
     */
    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * Adds the existing subdirs of dir to every "war" task of the "war" target.
     *
     * @throws BuildException
     */
    public void execute() throws BuildException {
        // Without an existing output dir nothing is added, so a component with no output is
        // skipped.
        if (dir == null || dir.length() <= 0) return;
        File f = new File(dir);
        if (!f.exists()) return;

        Hashtable targets = project.getTargets();
        // The project must define a target named "war"; without one, target is null and getTasks
        // fails.
        Target target = (Target) targets.get("war");
        Task[] tasks = target.getTasks();

        for(int i = 0; i < tasks.length; i++) {
            // Tasks are matched by name and then cast, so a task named "war" must be a War.
            if (tasks[i].getTaskName().equals("war")) {
                // The War task is changed in place, so this only has effect if the war target runs
                // after this task.
                War war = (War) tasks[i];

                //build the config path and add if it exists
                addClasses(war, dir + "/config");
                //build the /app/serverclasses path and add if it exists
                addLib(war, dir + "/app/serverclasses");
                //build the /app/servletclasses path and add if it exists
                addLib(war, dir + "/app/servletclasses");
                //build the /svc/lib path and add if it exists
                addLib(war, dir + "/svc/lib");
                //build the /svc/thirdparty path and add if it exists
                addLib(war, dir + "/svc/thirdparty");
                //build the /presentation path and add if it exists
                addFile(war, dir + "/presentation");
            }
        }
    }

    /**
     * War.addClasses puts these files under WEB-INF/classes; addLib below puts them under
     * WEB-INF/lib.
     */
    private void addClasses(War war, String path) {
        File file = new File(path);
        // Missing subdirs are skipped, so a component may supply any subset of them.
        if (file.exists()) {
            ZipFileSet fileSet = new ZipFileSet();
            fileSet.setDir(file);
            //add to War
            war.addClasses(fileSet);
        }
    }

    private void addLib(War war, String path) {
        File file = new File(path);
        if (file.exists()) {
            ZipFileSet fileSet = new ZipFileSet();
            fileSet.setDir(file);
            //add to War
            war.addLib(fileSet);
        }
    }

    /**
     * A plain fileset goes to the root of the war.
     */
    private void addFile(War war, String path) {
        File file = new File(path);
        if (file.exists()) {
            FileSet fileSet = new FileSet();
            fileSet.setDir(file);
            //add to War
            war.addFileset(fileSet);
        }
    }
}
