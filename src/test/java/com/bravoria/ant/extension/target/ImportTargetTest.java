/*
 * Runs the build under example/ through Ant and checks what ImportTarget adds to it. It looks for
 * one target per component, with the component's depends turned into target dependencies. When the
 * war target runs, it checks each component's build, the properties handed to that build, the log
 * it writes and the finished war. A last test loads a build that uses importtarget with no
 * components file.
 */
package com.bravoria.ant.extension.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravoria.ant.AntTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportTargetTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * output.dir is set as a user property to the temporary folder, so the war and each
     * component's output land there and are removed after the test.
     */
    private Project loadExample(ByteArrayOutputStream log) {
        return AntTestSupport.load(new File("example/build.xml"), log,
                                   new String[] {"output.dir", tmp.getRoot().getPath()});
    }

    @Test
    public void addsATargetPerComponentWithItsDepends() {
        Project project = loadExample(new ByteArrayOutputStream());
        Target core = (Target) project.getTargets().get("core");
        Target portal = (Target) project.getTargets().get("portal");

        // core depends on nothing, while portal depends on core alone.
        assertFalse(core.getDependencies().hasMoreElements());
        assertEquals(Arrays.asList(new String[] {"core"}), Collections.list(portal.getDependencies()));
    }

    @Test
    public void componentTargetsRunTheirBuildsAndFillTheWar() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        loadExample(log).executeTarget("war");

        // Only a subset is asserted, so extra entries in the war do not fail the test; the whole
        // list is shown if it does fail.
        List entries = AntTestSupport.entries(new File(tmp.getRoot(), "example.war"));
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList(new String[] {
            "WEB-INF/classes/core.properties", "WEB-INF/classes/component.properties",
            "WEB-INF/lib/core.jar", "index.html", "WEB-INF/web.xml"})));

        Properties passed = new Properties();
        // The core component's build writes the properties it was given into core/config under its
        // output dir. The vob dir arrives as an absolute path, and the output dir is output.dir
        // plus the component name.
        FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "core/config/component.properties"));
        passed.load(in);
        in.close();
        assertEquals("core", passed.getProperty("component.name"));
        assertEquals("Core classes and config", passed.getProperty("component.desc"));
        assertEquals(new File("example/vobs/core").getAbsolutePath(), passed.getProperty("component.vob.dir"));
        assertEquals(new File(tmp.getRoot(), "core").getPath(), passed.getProperty("component.out.dir"));

        String text = log.toString();
        String[] inOrder = {"COMPONENT: core", "LOGMSG:Executing target - core ...",
                            "Building Core classes and config", "LOGMSG:DONE Executing target - core!",
                            "COMPONENT: portal", "Building Portal pages",
                            "LOGMSG:DONE Executing target - portal!", "Building war"};
        // Each string is searched from where the previous one was found, so they must appear in
        // this order; a missing one gives -1 and fails the assert at once.
        int at = 0;
        for (int i = 0; i < inOrder.length; i++) {
            at = text.indexOf(inOrder[i], at);
            assertTrue(inOrder[i] + " in order in:\n" + text, at >= 0);
        }
    }

    @Test
    public void noComponentsFileAddsNoTarget() throws Exception {
        File build = AntTestSupport.write(new File(tmp.getRoot(), "build.xml"),
            "<project name='p' default='import'>"
            + "<taskdef name='importtarget' classname='com.bravoria.ant.extension.target.ImportTarget'/>"
            + "<target name='import'><importtarget/></target></project>");
        Project project = AntTestSupport.load(build, new ByteArrayOutputStream(), new String[0]);

        // After loading, import is the only target the project has.
        assertEquals(Collections.singleton("import"), project.getTargets().keySet());
    }
}
