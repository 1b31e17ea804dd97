/*
 * Holds only a string list field and a size constant of 20.
 */
package com.obvovik.dabai.util2;

import java.util.ArrayList;
import java.util.List;

public class MessageHistory {
    private static int MAX_SIZE = 20;
    private List<String> items = new ArrayList<String>();

}
