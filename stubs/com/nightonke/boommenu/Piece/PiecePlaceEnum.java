/*
 * Stand-in for the boom menu library (com.nightonke:boommenu), which no registry here serves.
 * How the closed menu button arranges its dots: DOT_n_v is n dots in variant v.
 */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_4_2, DOT_5_2, DOT_5_3, DOT_6_3, DOT_7_3
}
