/*
 * Both report overloads have empty bodies, so reporting calls do nothing.
 */
package com.prilanex;

public class Reporter {

    public static void report(String s){

    }

    public static void report(Exception e) {
    }

}
