/* Stand-in for EasyFloat (com.lzf.easyfloat, not served): see EasyFloat. */
package com.lzf.easyfloat.enums;

public enum SidePattern {
    DEFAULT, LEFT, RIGHT, RESULT_HORIZONTAL
}
