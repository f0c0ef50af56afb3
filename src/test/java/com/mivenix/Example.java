/*
 * Runs one method on methodChannel with arguments from system properties and prints the reply.
 */
package com.mivenix;

import org.junit.Test;

// Not a test: starts the app and sends one call on methodChannel as the Dart side would, then prints the answer.
// mvn -q test -Dtest=Example -Dmethod=viewDeviceInfo -Dargs='{"request":{}}'
public class Example extends AppTest {

    @Test
    public void send() throws Exception {
        // args goes out as-is, unlike call(), so it must include the request wrapper itself.
        send(System.getProperty("method"), System.getProperty("args"));
        // Prints null if nothing answers within the wait.
        System.out.println(await());
    }
}
