/*
 * Static helpers that convert between primitive arrays, boxed lists and string forms, and that
 * join two arrays into a new one. Each method allocates a fresh output sized from its input and
 * fills it in one index-by-index pass, so the caller's arrays and lists are never modified. The
 * list-taking methods and intArrayToIntegerArrayList return an empty result for a null argument.
 * The other array-taking methods read the argument's length directly.
 */
package com.dalnovex.accessibleqatar.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {

    /**
     * True maps to 1 and false to 0, so {true, false, true} becomes {1, 0, 1};
     * byteArrayToBoolArray reverses this.
     */
    public static byte[] boolArrayToByteArray(boolean[] values) {
        int count = values.length;
        byte[] output = new byte[count];
        for (int i = 0; i < count; i++) {
            output[i] = (byte) (values[i] ? 1 : 0);
        }
        return output;
    }

    /**
     * Any nonzero byte counts as true, including negative ones, so {0, 2, -1} gives {false, true,
     * true}.
     */
    public static boolean[] byteArrayToBoolArray(byte[] bytes) {
        int count = bytes.length;
        boolean[] output = new boolean[count];
        for (int i = 0; i < count; i++) {
            output[i] = bytes[i] != 0;
        }
        return output;
    }

    public static String[] intArrayToStringArray(int[] values) {
        int count = values.length;
        String[] output = new String[count];
        for (int i = 0; i < count; i++) {
            output[i] = String.valueOf(values[i]);
        }
        return output;
    }

    public static int[] integerListToIntArray(List<Integer> list) {
        if (list == null) return new int[0];

        int count = list.size();
        int[] output = new int[count];
        for (int i = 0; i < count; i++) {
            // Each element is unboxed on assignment, so a null element throws
            // NullPointerException; only a null list is handled, by returning an empty array.
            output[i] = list.get(i);
        }
        return output;
    }

    public static String[] integerListToStringArray(List<Integer> list) {
        if (list == null) return new String[0];

        int count = list.size();
        String[] output = new String[count];
        for (int i = 0; i < count; i++) {
            // A null element leaves its slot null instead of becoming text, so [1, null] yields
            // {"1", null}.
            if (list.get(i) != null) {
                output[i] = String.valueOf(list.get(i));
            }
        }
        return output;
    }

    public static ArrayList<Integer> intArrayToIntegerArrayList(int[] values) {
        if (values == null) return new ArrayList<>(0);

        ArrayList<Integer> output = new ArrayList<>(values.length);
        for (int i = 0; i < values.length; i++) {
            output.add(values[i]);
        }
        return output;
    }

    public static ArrayList<String> integerToStringArrayList(List<Integer> list) {
        if (list == null) return new ArrayList<>(0);

        ArrayList<String> output = new ArrayList<>(list.size());
        for (Integer item : list) {
            // Unlike integerListToStringArray, a null element becomes the string "null" here,
            // because String.valueOf resolves to its Object overload for an Integer.
            output.add(String.valueOf(item));
        }
        return output;
    }

    public static int[] concatenate(int[] first, int[] second) {
        int firstLen = first.length;
        int secondLen = second.length;

        // For an int[] the component type is int, so Array.newInstance yields an int[] of the
        // combined length; {1, 2} and {3} give {1, 2, 3}.
        int[] result = (int[]) Array.newInstance(first.getClass().getComponentType(),
                firstLen + secondLen);
        System.arraycopy(first, 0, result, 0, firstLen);
        System.arraycopy(second, 0, result, firstLen, secondLen);

        return result;
    }

    public static <T> T[] concatenate(T[] first, T[] second) {
        int firstLen = first.length;
        int secondLen = second.length;

        // result keeps the runtime component type of the first array
        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(),
                firstLen + secondLen);
        System.arraycopy(first, 0, result, 0, firstLen);
        // The second array starts at index firstLen, right after the first; if its elements cannot
        // be stored in the first array's component type, System.arraycopy throws
        // ArrayStoreException.
        System.arraycopy(second, 0, result, firstLen, secondLen);

        return result;
    }
}
