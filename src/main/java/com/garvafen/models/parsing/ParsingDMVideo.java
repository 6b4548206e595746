package com.garvafen.models.parsing;

/**
 * One video of the Dailymotion list, with the fields that the list asks for: those of the club's
 * own video list.
 */
public class ParsingDMVideo extends ParsingVideo
{
}
