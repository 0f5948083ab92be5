package com.bravoria.ant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Loads build files into an Ant 1.5 Project as Ant itself does, and reads what they make.
 */
public class AntTestSupport {
    /**
     * Parses buildFile, logging at info level into log, with the given user properties
     * (name, value, ...).
     */
    public static Project load(File buildFile, ByteArrayOutputStream log, String[] props) {
        Project project = new Project();
        DefaultLogger logger = new DefaultLogger();
        logger.setMessageOutputLevel(Project.MSG_INFO);
        logger.setOutputPrintStream(new PrintStream(log, true));
        logger.setErrorPrintStream(new PrintStream(log, true));
        project.addBuildListener(logger);
        project.init();
        // Surefire sets the system property basedir, which Project.init copies in and which
        // would win over the build file's own folder.
        project.setUserProperty("basedir", buildFile.getAbsoluteFile().getParent());
        for (int i = 0; i < props.length; i += 2) {
            project.setUserProperty(props[i], props[i + 1]);
        }
        ProjectHelper.configureProject(project, buildFile);
        return project;
    }

    public static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    /**
     * The names of the files (not folders) in a zip.
     */
    public static List entries(File zip) throws IOException {
        List names = new ArrayList();
        ZipFile zipFile = new ZipFile(zip);
        for (Enumeration e = zipFile.entries(); e.hasMoreElements();) {
            String name = e.nextElement().toString();
            if (!name.endsWith("/")) names.add(name);
        }
        zipFile.close();
        return names;
    }
}
