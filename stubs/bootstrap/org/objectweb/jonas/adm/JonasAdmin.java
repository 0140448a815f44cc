/*
 * Stand-in for JOnAS 4's administration tool, which can't be had here:
 * -s stops the running server, -a FILE deploys FILE, -r FILE undeploys it.
 */
package org.objectweb.jonas.adm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.objectweb.jonas.server.Server;

public class JonasAdmin {

    public static void main(String[] args) throws Exception {
        String order;
        // Only -s, -a FILE or -r FILE alone is accepted in this stub, unlike the JOnAS tool, which
        // takes further options such as -n to pick the server and -l to list.
        if (args.length == 1 && args[0].equals("-s")) {
            order = "stop";
        } else if (args.length == 2 && args[0].equals("-a")) {
            order = "deploy " + args[1];
        } else if (args.length == 2 && args[0].equals("-r")) {
            order = "undeploy " + args[1];
        } else {
            System.err.println("usage: JonasAdmin -s | -a FILE | -r FILE");
            System.exit(2);
            return;
        }
        Socket socket;
        try {
            socket = new Socket(InetAddress.getLoopbackAddress(), Server.getPort());
        } catch (java.io.IOException e) {
            System.err.println("JOnAS server is not running: " + e.getMessage());
            System.exit(1);
            return;
        }
        new PrintWriter(socket.getOutputStream(), true).println(order);
        System.out.println(new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine());
        socket.close();
    }
}
