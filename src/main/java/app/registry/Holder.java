/*
 * Global slot for one Registry; it is null until some code assigns instance.
 */
package app.registry;

public class Holder {
    public static Registry instance;
}
