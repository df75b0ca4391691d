/*
 * Holds only an empty nested class, ItemBase, with no members.
 */
package com.lantelio.mosquitobite;

public class DataBase 
{
	static public class ItemBase 	{	}
}
