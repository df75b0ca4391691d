package com.lantelio.mosquitobite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.sql.SQLException;

public class BitesContentProvider extends ContentProvider
{
	
	/**
	 * Reads a static CONTENT_AUTHORITY field by reflection from a class named by the package
	 * string; if the class or field is missing or unreadable, that string itself is returned.
	 */
	private static String initAuthority()
	{
		String rc = "com.lantelio.mosquitobite";
		
		@SuppressWarnings("rawtypes")
		Class binClass;
		
		try 
		{
			binClass = BitesContentProvider.class.getClassLoader().loadClass(rc);
			
			Field caField;
			try 
			{
				caField = binClass.getDeclaredField("CONTENT_AUTHORITY");
				Object authorityObj = caField.get(null);
				rc = authorityObj.toString();
			} 
			catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			}
			
		} catch (ClassNotFoundException e) 
		{
		}

		return rc;
	}

	/**
	 * Static initializers run in text order, so this is set before CONTENT_URI and the matcher
	 * block that use it.
	 */
	public static final String CONTENT_AUTHORITY = BitesContentProvider.initAuthority();
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY + "/bites");
	private static final int LOCATIONS = 1;
	
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static 
    {
        uriMatcher.addURI(CONTENT_AUTHORITY, "bites", LOCATIONS);
    }
    
	BitesSQLHelper mBitesDB;
	
	@Override
	public boolean onCreate() 
	{
		this.mBitesDB = new BitesSQLHelper(getContext());
		return true;
	}

	@Override
    public Uri insert(Uri uri, ContentValues values) 
	{
		Uri _uri = null;
        long rowID = mBitesDB.insert(values);
        
        // SQLiteDatabase.insert returns -1 on failure, so only a positive id gives a URI like
        // .../bites/7; otherwise the stack trace is printed and null returned.
        if (rowID > 0)
        {
            _uri = ContentUris.withAppendedId(BitesContentProvider.CONTENT_URI, rowID);
        }
        else
        {
        	try 
        	{
				throw new SQLException("Failed to insert : " + uri);
			} 
        	catch (SQLException e) 
        	{
				e.printStackTrace();
			}
        }
        
        return _uri;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) 
	{
		return this.mBitesDB.delete(selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) 
	{
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) 
	{
		return 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) 
	{
		Cursor result = null;
		// Only the bites URI matches; other URIs return null, and projection, selection and sort
		// order are ignored.
		int uriType = uriMatcher.match(uri);
        
		switch(uriType)
        {
        	case LOCATIONS:
        		result = this.mBitesDB.getAllLocations();
        		break;
        }
			
        return result;
	}
}
