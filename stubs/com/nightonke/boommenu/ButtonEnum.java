/*
 * Stand-in for the boom menu library (com.nightonke:boommenu), which no registry here serves.
 * The kind of button the menu shows; this stand-in has one kind.
 */
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextOutsideCircle
}
