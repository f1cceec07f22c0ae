package example;

import io.micronaut.runtime.Micronaut;

/**
 * The example service: the library does the rest.
 */
public class Application {
    /**
     * Starts Micronaut with the command line arguments; nothing else is set up here.
     */
    public static void main(String[] args) {
        Micronaut.run(Application.class, args);
    }
}
