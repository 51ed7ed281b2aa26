// Stand-in for esafirm ImagePicker's ReturnMode: ALL returns at once when one image is tapped in single mode.
package com.esafirm.imagepicker.features;

public enum ReturnMode { NONE, ALL }
