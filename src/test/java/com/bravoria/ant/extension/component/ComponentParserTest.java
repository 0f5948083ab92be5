/*
 * Checks how ComponentParser turns a components XML file into a map of Component objects keyed by
 * name, and how it fails. One test writes a file with a bare component and a fully specified one,
 * so the bare one shows the defaults and the other shows each nested element and attribute winning
 * over them. The other test points the parser at a path that does not exist while capturing
 * System.out.
 */
package com.bravoria.ant.extension.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravoria.ant.AntTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComponentParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsDefaultsAndNestedOverrides() throws Exception {
        File file = AntTestSupport.write(tmp.newFile("components.xml"),
            "<components>\n"
            + "  <component name='core'><build><dir></dir></build></component>\n"
            + "  <component name='web' description='Web tier' depends='core' exclude='true'>\n"
            + "    <build><dir>make</dir><file>web.xml</file><target>\n  dist\n  </target></build>\n"
            + "    <source><vob>portal</vob><dir>java</dir></source>\n"
            + "    <output><dir>site</dir><file>a.war</file><file>b.jar</file></output>\n"
            + "  </component>\n"
            + "</components>\n");
        // Parsed against a fresh, empty Project; the map holds one entry per component element, so
        // two here.
        HashMap components = new ComponentParser(false).parseComponentFile(new Project(), file.getPath());
        assertEquals(2, components.size());

        Component core = (Component) components.get("core");
        // core gives only its name, so the asserts below show each default: the description is the
        // name, there are no dependencies and it is not excluded. The build dir is "build" even
        // though an empty dir element is given, with build.xml and target ctweb. The vob is named
        // after the component, the source dir is src, the output dir is named after the component,
        // and there are no output files.
        assertEquals("core", core.getDescription());
        assertNull(core.getDependencies());
        assertFalse(core.isExclude());
        assertEquals("build", core.getBuild().getDir());
        assertEquals("build.xml", core.getBuild().getFile());
        assertEquals("ctweb", core.getBuild().getTarget());
        assertEquals("core", core.getSource().getVob());
        assertEquals("src", core.getSource().getDir());
        assertEquals("core", core.getOutput().getDir());
        assertTrue(core.getOutput().getFiles().isEmpty());

        Component web = (Component) components.get("web");
        assertEquals("Web tier", web.getDescription());
        assertEquals("core", web.getDependencies());
        assertTrue(web.isExclude());
        assertEquals("make", web.getBuild().getDir());
        assertEquals("web.xml", web.getBuild().getFile());
        // The target text "\n  dist\n  " comes back trimmed to "dist".
        assertEquals("dist", web.getBuild().getTarget());
        assertEquals("portal", web.getSource().getVob());
        assertEquals("java", web.getSource().getDir());
        assertEquals("site", web.getOutput().getDir());
        // Repeated file elements are kept in document order.
        assertEquals(Arrays.asList(new String[] {"a.war", "b.jar"}), web.getOutput().getFiles());
    }

    @Test
    public void aMissingFileFailsTheParse() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // The parser reports the failure on System.out as well as by throwing, so the console is
        // swapped for a buffer here and restored in finally whatever happens.
        System.setOut(new PrintStream(console, true));
        try {
            new ComponentParser(false).parseComponentFile(new Project(), "no/such/components.xml");
            fail("no BuildException");
        }
        catch (BuildException e) {
            assertEquals("Unable to parse no/such/components.xml", e.getMessage());
        }
        finally {
            System.setOut(out);
        }

        // The printed text starts with the same message the exception carries.
        assertTrue(console.toString().startsWith("Unable to parse no/such/components.xml"));
    }
}
