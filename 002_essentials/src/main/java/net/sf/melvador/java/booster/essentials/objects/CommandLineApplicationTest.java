/*
 * Exercises CommandLineApplication.invoke, which receives a Callable worker, a BoostedObject
 * wrapping an ObjectDescription whose value is a commons-cli Options set, and the raw argument
 * array. The example test checks that the parsed CommandLine reaches the worker as the value of
 * its first ObjectDescription parameter. The second test checks that a missing required option
 * surfaces as ParseException.
 */
package net.sf.melvador.java.booster.essentials.objects;

import net.sf.melvador.java.booster.essentials.TestRoot;
import net.sf.melvador.java.booster.essentials.eventsCommands.Callable;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableAbstraction;
import net.sf.melvador.java.booster.essentials.eventsCommands.CallableByConstant;
import net.sf.melvador.java.booster.essentials.meta.Example;
import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.junit.Assert;
import org.junit.Test;

public class CommandLineApplicationTest extends TestRoot {

    /**
     * Option names are stored without a leading dash; the argument arrays below add the "-" prefix
     * themselves.
     */
    private static final String OPTION_1 = "xxx";

    private static final String OPTION_2 = "yyy";

    private static final String OPTION_2_VALUE = "bbb";

    @Test
    @Example(clasz = CommandLineApplication.class)
    public void commandLineExample() throws Exception {
        Options options = new Options();
        options.addOption(OPTION_1, false, "dummy option without arg");
        options.addOption(OPTION_2, true, "dummy option with arg");

        Callable businessLogicWorker = new CallableAbstraction<ObjectDescription, Object>() {

            @Override
            protected Object callImpl(ObjectDescription... params) throws Exception {
                // The worker expects the CommandLine as the value of params[0]; the cast throws
                // ClassCastException if invoke passes anything else there.
                Object paramsAsObject = params[0].getValue();
                CommandLine args = (CommandLine) paramsAsObject;
                String parameters = new StringBuilder().append("command line args were ").append(args.getArgList()).toString(); //$NON-NLS-1$
                Assert.assertNotNull(parameters);
                // With args {"aaa", "-yyy", "bbb"}, "aaa" stays in getArgList as a leftover
                // argument, and "bbb" becomes the value of yyy because that option was added with
                // hasArg true.
                String option2Value = args.getOptionValue(OPTION_2);
                Assert.assertEquals(OPTION_2_VALUE, option2Value);
                return null;
            }
        };
        BoostedObject resultDataObject = new BoostedObject(new ObjectDescription(options));
        CommandLineApplication.invoke(businessLogicWorker, resultDataObject, new String[] { "aaa",
                "-" + OPTION_2, OPTION_2_VALUE });
    }

    @Test(expected = ParseException.class)
    public void missingRequiredOptionIsRefused() throws Exception {
        Option required = new Option(OPTION_2, true, "required option");
        // Marking yyy as required makes parsing {"aaa"} fail because -yyy is absent, which yields
        // the ParseException this test expects.
        required.setRequired(true);
        Options options = new Options();
        options.addOption(required);
        CommandLineApplication.invoke(new CallableByConstant(null),
                new BoostedObject(new ObjectDescription(options)), new String[] { "aaa" });
    }
}
