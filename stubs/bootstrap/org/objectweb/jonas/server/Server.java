/*
 * Stand-in for the JOnAS 4 server, which can't be had here: a server named by
 * -Djonas.name that says it started, then deploys, undeploys and stops on the
 * orders of JonasAdmin. They meet on localhost, on the port of the setting
 * jonas.admin.port in JONAS_BASE/conf/jonas.properties.
 */
package org.objectweb.jonas.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public class Server {

    /** The admin port, read from the setting jonas.admin.port of JONAS_BASE */
    public static int getPort() throws Exception {
        Properties conf = new Properties();
        FileInputStream in = new FileInputStream(new File(System.getProperty("jonas.base"), "conf/jonas.properties"));
        try {
            conf.load(in);
        } finally {
            in.close();
        }
        return Integer.parseInt(conf.getProperty("jonas.admin.port").trim());
    }

    public static void main(String[] args) throws Exception {
        String name = System.getProperty("jonas.name", "jonas");
        ServerSocket server = new ServerSocket(getPort(), 50, InetAddress.getLoopbackAddress());
        System.out.println("JOnAS server '" + name + "' started, install.root=" + System.getProperty("install.root")
                + ", jonas.base=" + System.getProperty("jonas.base"));
        System.out.println("JVM args: " + ManagementFactory.getRuntimeMXBean().getInputArguments());
        while (true) {
            Socket socket = server.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            String[] order = String.valueOf(in.readLine()).split(" ", 2);
            String answer;
            if (order[0].equals("stop")) {
                answer = "JOnAS server '" + name + "' stopped";
            } else if (order[0].equals("deploy") && order.length == 2) {
                answer = order[1] + " deployed on JOnAS server '" + name + "'";
            } else if (order[0].equals("undeploy") && order.length == 2) {
                answer = order[1] + " undeployed from JOnAS server '" + name + "'";
            } else {
                answer = "unknown order: " + order[0];
            }
            System.out.println(answer);
            out.println(answer);
            socket.close();
            if (order[0].equals("stop")) {
                server.close();
                return;
            }
        }
    }
}
