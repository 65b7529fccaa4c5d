/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package jp.ne.telronor.apps.ami2;

public class DataBindingInfo {

}
