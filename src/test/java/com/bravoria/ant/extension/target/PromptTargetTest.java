/*
 * Drives PromptTarget, which lists the project's targets on the console, reads a name from
 * standard input and runs that target. Each test writes a build with a prompt target and a hello
 * target, feeds text in for the user, and captures both the console and the Ant log.
 */
package com.bravoria.ant.extension.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravoria.ant.AntTestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PromptTargetTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so the log starts empty in every test but gathers
     * the output of all prompt calls made within one.
     */
    private ByteArrayOutputStream log = new ByteArrayOutputStream();

    /**
     * Runs the prompt target with typed on the console; returns what it printed there. The
     * hello target fails when the user property fail.hello is given in props.
     */
    private String prompt(String typed, String[] props) throws Exception {
        File build = AntTestSupport.write(new File(tmp.getRoot(), "build.xml"),
            "<project name='p' default='prompt'>"
            + "<taskdef name='prompttarget' classname='com.bravoria.ant.extension.target.PromptTarget'/>"
            + "<target name='prompt'><prompttarget/></target>"
            + "<target name='hello'><echo message='hello ran'/><fail if='fail.hello' message='hello failed'/></target>"
            + "</project>");
        Project project = AntTestSupport.load(build, log, props);
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // System.in and System.out are swapped for buffers and put back in finally, even when the
        // target throws, so later tests see the real streams.
        System.setIn(new ByteArrayInputStream(typed.getBytes()));
        System.setOut(new PrintStream(console, true));
        try {
            project.executeTarget("prompt");
        }
        finally {
            System.setIn(in);
            System.setOut(out);
        }
        return console.toString();
    }

    @Test
    public void runsTheTypedTarget() throws Exception {
        String console = prompt("hello\n", new String[0]);

        // The listing may name the two targets in either order, and only whitespace may follow the
        // question mark.
        assertTrue(console, console.matches("Target \\((hello, prompt|prompt, hello)\\) \\?\\s*"));
        assertTrue(log.toString().indexOf("hello ran") >= 0);
    }

    @Test
    public void anythingButAWholeTargetNameIsInvalid() throws Exception {
        // An unknown name, a prefix of a real one, and no input at all must each be refused.
        String[] typed = {"nosuch\n", "hell\n", ""};
        for (int i = 0; i < typed.length; i++) {
            String console = prompt(typed[i], new String[0]);
            assertTrue(console, console.indexOf("Invalid target specified!") >= 0);
        }
        // The log covers all three runs, so this proves none of them ran hello.
        assertFalse(log.toString().indexOf("hello ran") >= 0);
    }

    @Test
    public void aFailingTargetFailsThePrompt() throws Exception {
        try {
            // With fail.hello set, hello's fail task throws, and the exception reaches the caller
            // of the prompt target with its message unchanged.
            prompt("hello\n", new String[] {"fail.hello", "true"});
            fail("no BuildException");
        }
        catch (BuildException e) {
            assertEquals("hello failed", e.getMessage());
        }
    }
}
