/*
 * Stand-in for JOnAS 4's bootstrap class, which can't be had here: runs the
 * class named by its first argument with the other arguments.
 */
package org.objectweb.jonas.server;

import java.util.Arrays;

public class Bootstrap {

    public static void main(String[] args) throws Exception {
        Class.forName(args[0]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }
}
