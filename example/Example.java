import com.dalnetro.freeflyer.runtimeapi.RuntimeApiEngine;

/**
 * A short example: starts an engine, loads a FreeFlyer script from a file, sets a value, runs
 * the script, and prints a value it computed and its console output.
 * Arguments: the folder holding libffrtapi.so, then the script's path.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        try (RuntimeApiEngine engine = new RuntimeApiEngine(args[0]))
        {
            engine.loadFreeFlyerScriptFromFile(args[1]);
            engine.prepareMissionPlan();
            engine.executeUntilApiLabel("inputs");
            engine.setExpressionVariable("radius", 7000);
            engine.executeRemainingStatements();
            System.out.println("circumference (km): " + engine.getExpressionVariable("circumference"));
            System.out.print(engine.getConsoleOutput());
        }
    }
}
