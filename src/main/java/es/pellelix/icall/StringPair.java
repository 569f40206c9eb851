/*
 * Plain holder for two strings; both fields are package-visible and start as null.
 */
package es.pellelix.icall;

final class StringPair {
    String first;
    String second;
}
