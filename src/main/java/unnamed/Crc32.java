/*
 * Computes the reflected CRC-32 (polynomial 0xEDB88320, initial value and final XOR 0xFFFFFFFF)
 * over a byte range, building a 256-entry lookup table on the first call and reusing it on later
 * calls.
 */
package unnamed;

final class Crc32
{
    private static int [] crcTable;

    static int  checksum( byte buf[], int startIndex, int lengthToRead )
    {
        int crc = 0xFFFFFFFF;
        // build the lookup table on first use
        if( crcTable == null )
        {
            crcTable = new int[ 256 ];
            for (int n=0; n<256; n++)
            {
                int i = n;
                for ( int j=0; j<8; j++ )
                {
                    if( ( i & 1 ) == 1 )
                    {
                        i = (0xEDB88320 ^ (i >>> 1) );
                    }
                    else
                    {
                        i = i >>> 1;
                    }
                }
                crcTable[n] = i;
            }
        }
        for ( int i=startIndex; i<lengthToRead+startIndex; i++ )
        {
            // The & 0xFF picks the table entry from the low eight bits of crc XOR byte, which also
            // drops the sign extension of negative bytes.
            crc = crcTable[ (crc ^ buf[ i ]) & 0xFF ] ^ ( crc >>> 8 );
        }
        return  crc ^ 0xFFFFFFFF;
    }
    
}
