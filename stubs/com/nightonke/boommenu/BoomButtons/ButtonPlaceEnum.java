/*
 * Stand-in for the boom menu library (com.nightonke:boommenu), which no registry here serves.
 * How the opened menu places its buttons: SC_n_v is n buttons in variant v.
 */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_4_2, SC_5_2, SC_5_3, SC_6_3, SC_7_3
}
