/*
 * Stand-in server, Commodity area (see StubServer).
 */
package com.fenronex.stub;

import static com.fenronex.stub.StubServer.db;
import static com.fenronex.stub.StubServer.ok;
import static com.fenronex.stub.StubServer.route;

import com.google.gson.JsonObject;

public class ApiCommodity {
    static void register() {
    }
}
