/* Stand-in for the Facebook SDK's graph response; the callers read nothing from it. */
package com.facebook;

public class Response {
}
