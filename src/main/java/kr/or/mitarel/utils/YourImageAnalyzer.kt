/*
 * Declares a class with no body, members or constructor parameters.
 */
package kr.or.mitarel.utils

class YourImageAnalyzer
