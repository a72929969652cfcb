/*
 * Stand-in for recyclerview-fastscroll's SectionTitleProvider (the library is not served):
 * the one method that the adapter implements.
 */
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
