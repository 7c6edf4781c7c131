/*
 * Stand-in for FlexibleAdapter's IHeader: marks the items that are section headers.
 */
package eu.davidea.flexibleadapter.items;

public interface IHeader {
}
