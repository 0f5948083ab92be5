/*
 * Checks which folders under an output dir AddToWar puts into a war, and where they go. warOf
 * builds a fresh project whose war target depends on an add target running addtowar on the given
 * dir, then lists the war's files. The tests compare those sets with the expected layout, once
 * with every known folder present and once with some or all of them absent.
 */
package com.bravoria.ant.extension.war;

import static org.junit.Assert.assertEquals;

import com.bravoria.ant.AntTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AddToWarTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a war of web.xml and of what AddToWar adds from dir; returns its files.
     */
    private Set warOf(File dir) throws Exception {
        // A new unnamed folder for each call keeps that call's build, web.xml and war apart, so
        // one test may call this twice.
        File build = AntTestSupport.write(new File(tmp.newFolder(), "build.xml"),
            "<project name='p' default='war'>"
            + "<taskdef name='addtowar' classname='com.bravoria.ant.extension.war.AddToWar'/>"
            + "<target name='add'><addtowar dir='${out}'/></target>"
            + "<target name='war' depends='add'><war destfile='app.war' webxml='web.xml'/></target></project>");
        AntTestSupport.write(new File(build.getParentFile(), "web.xml"), "<web-app/>");
        AntTestSupport.load(build, new ByteArrayOutputStream(), new String[] {"out", dir.getPath()})
                      .executeTarget("war");
        return new HashSet(AntTestSupport.entries(new File(build.getParentFile(), "app.war")));
    }

    private Set set(String[] names) {
        return new HashSet(Arrays.asList(names));
    }

    @Test
    public void addsEachFolderToItsPlaceInTheWar() throws Exception {
        File out = tmp.newFolder("out");
        // One file goes in each folder the test expects AddToWar to pick up; each file's text is
        // just its path.
        String[] files = {"config/app.properties", "app/serverclasses/server.jar",
                          "app/servletclasses/servlet.jar", "svc/lib/svc.jar",
                          "svc/thirdparty/third.jar", "presentation/index.html"};
        for (int i = 0; i < files.length; i++) {
            AntTestSupport.write(new File(out, files[i]), files[i]);
        }

        // config goes to WEB-INF/classes; app/serverclasses, app/servletclasses, svc/lib and
        // svc/thirdparty go flat into WEB-INF/lib; presentation goes to the root. The manifest and
        // web.xml come from the war task itself.
        assertEquals(set(new String[] {"META-INF/MANIFEST.MF", "WEB-INF/web.xml",
                                       "WEB-INF/classes/app.properties", "WEB-INF/lib/server.jar",
                                       "WEB-INF/lib/servlet.jar", "WEB-INF/lib/svc.jar",
                                       "WEB-INF/lib/third.jar", "index.html"}),
                     warOf(out));
    }

    @Test
    public void skipsMissingFolders() throws Exception {
        File out = tmp.newFolder("out");
        AntTestSupport.write(new File(out, "svc/lib/svc.jar"), "jar");

        assertEquals(set(new String[] {"META-INF/MANIFEST.MF", "WEB-INF/web.xml", "WEB-INF/lib/svc.jar"}),
                     warOf(out));
        // A dir that was never created adds nothing, and the build still succeeds.
        assertEquals(set(new String[] {"META-INF/MANIFEST.MF", "WEB-INF/web.xml"}),
                     warOf(new File(tmp.getRoot(), "none")));
    }
}
