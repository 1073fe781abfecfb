/*
 * Holds mutable static base addresses for the HTTP API and the socket server.
 */
package com.zennolio.usee.module_common.application;

/**
 * httpInterface
 */

public class BaseHttpInterface {
    public static  String BASEURL="https://api.example/onevideo";

    public static String socketBaseUrl = "http://server.example:8089";
}
