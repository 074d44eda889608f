/*
 * Holds static lookups between file extensions, MIME types and icon image names, filled once in
 * the static initializer from every META-INF/mimetypes.txt and META-INF/mimeimages.txt the class
 * loader can see. getMimeType reduces a file name to its extension and delegates to
 * getMimeTypeFromExtension; the other getters read the maps directly. If loading throws an
 * IOException it is logged as fatal and the maps keep whatever was read before the failure, so
 * lookups then return null or the image default.
 */
package com.ralnoro.framework.commons.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * <p>This class has lists of MIME types, both for the accompanying
 * file extension, and also with the next level up gif that is
 * appropriate for that file type. </p>
 *
 */
public final class MimeTypeMapper {

    private static Map<String,String> extensionToMime = new HashMap<String,String>();
    private static Map<String,String> mimeToExtension = new HashMap<String,String>();
    private static Map<String,String> mimeToImage     = new HashMap<String,String>();

    private static final Logger logger = Logger.getLogger(MimeTypeMapper.class);
    private static final String DEFAULT_TYPE = "application/octet-stream";
    
    static {
        try {
            loadMap();
        } catch ( IOException ioe ) {
            logger.fatal("Failed to load mime type map: "+ioe,ioe);
        }
    }

    private MimeTypeMapper() {}

    /**
     * Takes the text after the last dot, so archive.tar.gz gives gz and report.PDF gives PDF,
     * lowercased before lookup; a name with no dot returns null, and a null name throws a
     * NullPointerException.
     */
    public static String getMimeType(String fileName) {
        int index = fileName.lastIndexOf( "." );
        if (index < 0) {
            return( null );
        }
        String ext = fileName.substring( index + 1 );

        return( getMimeTypeFromExtension(ext) );
    }

    /**
     * <p>Given a file extensione, this method returns the associated MIME type.
     */
    public static String getMimeTypeFromExtension(String ext ) {
        // Lowercasing the query matches the lowercased primary extension stored for each line, so
        // PDF and pdf resolve alike.
        ext = ext.toLowerCase();
        return( extensionToMime.get( ext ) );
    }

    /**
     * <p>Given a MIME type, return the corresponding file extension</p>
     *
     * @param mimeType
     * @return ext file extension; null if not found
     */
    public static String getExtension(String mimeType){
        mimeType = mimeType.toLowerCase();
        return(mimeToExtension.get(mimeType));
    }

    /**
     * <p>Given a MIME type, this method returns the name of the associated gif. </p>
     */
    public static String getImage(String mimeType) {
        // Unlike the other getters the MIME type is not lowercased, so the key must match the
        // resource file's spelling exactly; any miss falls back to DocTypeDocument.gif.
        String image = mimeToImage.get( mimeType );
        if ( null == image ) {
            image = "DocTypeDocument.gif";
        }
        return( image );
    }

    /**
     * <p>Returns the default MIME type for files that we don't know what to do with.
     */
    public static String getDefaultMimeType() {
        return( DEFAULT_TYPE );
    }
    
    private static void loadMap() throws IOException {
        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader reader = null;
        ClassLoader loader = MimeTypeMapper.class.getClassLoader();

        // Every matching resource on the classpath is read in enumeration order, and a later line
        // that repeats a key overwrites the earlier entry in these maps.
        Enumeration<URL> resources = loader.getResources("META-INF/mimetypes.txt");
        while(resources.hasMoreElements()){
            try{
                is = resources.nextElement().openStream();
                isReader = new InputStreamReader(is);
                reader = new BufferedReader(isReader);
                String next = null;

                    while ( null != (next = reader.readLine()) ) {
                        // Lines starting with # are skipped; each other line holds a MIME type,
                        // then its primary extension, then optional extra extensions.
                        if( next.startsWith( "#" ) ) {
                            continue;
                        }
                        StringTokenizer tokens = new StringTokenizer(next);
                        String mime = tokens.nextToken();
                        String ext = tokens.nextToken().toLowerCase();

                        extensionToMime.put(ext, mime);
                        // Only the primary extension is recorded for the reverse lookup, so
                        // getExtension returns it; the extra extensions map to the MIME type in
                        // one direction only.
                        mimeToExtension.put(mime, ext);

                        while( tokens.hasMoreTokens() ) {
                            String token = tokens.nextToken();
                            if( 0 == token.length() ) {
                                continue;
                            }
                            extensionToMime.put( token, mime );
                        }
                    }

            } 
            finally{
                // Closing the reader also closes the wrapped stream for this resource before the
                // next one is opened.
                if(null != reader){
                    reader.close();
                }
            }
        }
        
        resources = loader.getResources("META-INF/mimeimages.txt");
        while( resources.hasMoreElements() ){
            try{
                is = resources.nextElement().openStream();
                isReader = new InputStreamReader(is);
                reader = new BufferedReader(isReader);
                String next = null;

                    while( null != (next = reader.readLine()) ) {
                        if ( next.startsWith( "#" ) ) {
                            continue;
                        }

                        StringTokenizer tokens = new StringTokenizer(next);
                        // Each line here is a MIME type followed by an image name; any further
                        // tokens are ignored.
                        String mime = tokens.nextToken();
                        String image = tokens.nextToken();

                        mimeToImage.put( mime, image );
                    }
            } 
            finally{
                if(null != reader){
                    reader.close();
                }
            }
        }
    }
}
