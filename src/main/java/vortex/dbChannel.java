/*
 * Implements the client side of a binary request/reply protocol to a remote database server over
 * one TCP socket. Each operation sets the shared header fields, send_tdb writes them, optional
 * payload bytes such as SQL text or bind data follow, and recv_tdb flushes and reads the reply
 * header into the reply fields. connect must run first: it settles byte order, optional login,
 * version checks and opening the database. A cursor gets a logical slot (allocCursor) and a
 * statement (sql), then a server slot on its first execute or fetch. Fetched rows land in the
 * cursor's tbuf, and the get methods walk it column by column, refilling it when it is used up.
 * The request methods are synchronized because they all share the header fields and the streams.
 */
package vortex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;

public class dbChannel
{
 public final String version = "@(T)JDB 2.0.1.11@(T)TDB 4.0.2.9@(T)TCM 3.5.2.10@(T)JTU 1.0.0.0";

 /* User definable parts */
 private int fbs;	// -- Fetch buffer size
 private int sbl;	// -- SQL statement length
 private int pbl;	// -- Bind parameter buffer length
 private int ax1;	// -- Aux. parameter #1
 private int cur;	// -- DB cursor
 private int nte;	// -- Number of tuples to fetch
 private int pdl;	// -- Bind param descriptor length

 /* Server provided parts */
 private int nra;       // -- Number of rows affected
 private int tbl;       // -- Transfer buffer length

 private int dec;	// -- Decimal part of return code
 private short ret;     // -- Return code
 private short ars;     // -- Aux. return status
 private short nco;     // -- Number of result columns

 /* Function dependent parts */
 private int fnc;	// -- Function code
 private int opt;	// -- Options

 private int sid;       // TDB session ID
 private short msl;     // -- SQL error msg length

 private Socket s;
 private DataInputStream    in;
 private DataOutputStream   out;

 /**
  * A cursor holds a cca slot from allocCursor until an immediate close, and a cmap slot from
  * mapCursor until close or until mapCursor evicts it.
  */
 private dbCursor cca[];					// -- Cursor array
 private int cmap[];						// -- Cursor map (dbcur -> lcur)
 private int nlc;							// -- Number of logical cursors
 private int nac;							// -- Number of active cursors
 private int max_fbs;
 private int mnc;							// -- Max. number of clients on the connection
 /**
  * Stamped on a cursor when it is allocated and again when it is mapped; mapCursor evicts the
  * closed cursor with the smallest stamp.
  */
 private int cui;							// -- Cursor use counter
 private int hostID;
 private dbEBCDIC ccv;			// -- Character converter
 private boolean flip;					// -- Network byte order differs from host
 /**
  * Scratch buffer for server messages and 30-byte column names; recv_tdb replaces it with a larger
  * one when a message does not fit.
  */
 private byte buf[];

 /**
  * nlc sizes the logical cursor table and nac the server slot map, whose slots all start free at
  * -1. mnc is sent as the client limit in connect's first request, and max_fbs sets the fetch
  * buffer sizes.
  */
 public dbChannel( int nlc, int nac, int mnc, int max_fbs )
 {
  cui = 0;
  this.max_fbs = max_fbs;
  this.nac = nac;
  cmap = new int[this.nac];
  this.nlc = nlc;
  cca = new dbCursor[this.nlc];
  this.mnc = mnc;
  opt = 0;
  flip = false;
  buf = new byte[1024];
  for( int i=0; i<this.nac; i++ ) cmap[i] = -1;
 }

 public int dbID = -1;
 public int sqlCode;
 public String sqlMsg;

 /**
  * Errors from close are swallowed so error paths can call this before throwing their own
  * exception. Setting s to null lets a second call, and connect's check, see the channel as
  * closed.
  */
 private void closeSocket()
 {
  try
  {
   if( s == null ) return;	// Already closed
   s.close();
   s = null;
  }
  catch( Throwable e ){}
 }

 /* A host error keeps its code and message; any other failure is wrapped */
 private static dbException dbError( Throwable e )
 {
  return e instanceof dbException?(dbException)e:new dbException( e.toString() );
 }

 /**
  * Writes the 24-byte request header (three ints, four shorts, two bytes, one short) from the
  * shared fields. Nothing is flushed here, so callers can append payload before recv_tdb flushes.
  * With flip set, every multi-byte field is byte-reversed, e.g. fbs 0x01020304 is sent as
  * 0x04030201.
  */
 private void send_tdb() throws dbException
 {
     try
     {
         if( flip )
         {
             out.writeInt(fbs<<24|(fbs&0x00ff0000)>>>8|fbs>>>24|(fbs&0x0000ff00)<<8);
             out.writeInt(sbl<<24|(sbl&0x00ff0000)>>>8|sbl>>>24|(sbl&0x0000ff00)<<8);
             out.writeInt(pbl<<24|(pbl&0x00ff0000)>>>8|pbl>>>24|(pbl&0x0000ff00)<<8);
             // Only the low 16 bits reach the wire: for 0x0102, x<<8|x>>>8 has low bits 0x0201.
             out.writeShort((short)(ax1<<8|(ax1>>>8&0xff)));
             out.writeShort((short)(cur<<8|cur>>>8));
             out.writeShort((short)(nte<<8|nte>>>8));
             out.writeShort((short)(pdl<<8|pdl>>>8));
             out.writeByte(fnc);
             out.writeByte(opt);
             out.writeShort((short)(sid<<8|sid>>>8));
         }
         else
         {
             out.writeInt(fbs);
             out.writeInt(sbl);
             out.writeInt(pbl);
             out.writeShort(ax1);
             out.writeShort(cur);
             out.writeShort(nte);
             out.writeShort(pdl);
             out.writeByte(fnc);
             out.writeByte(opt);
             out.writeShort(sid);
         }

     }
     catch( Throwable e)
     {
         throw new dbException(e.toString());
     }
 }

 /**
  * Flushes the pending request, then reads the 20-byte reply header (four shorts, three ints) into
  * the reply fields that callers read right afterwards. A non-zero ret stores dec in sqlCode and,
  * when thro is set, throws with dec and sqlMsg. release passes false so that an error reply does
  * not stop its own sequence.
  */
 private void recv_tdb( boolean thro ) throws dbException
 {
     try
     {
         int i;

         out.flush();

         if( flip )
         {
             ret = (short)((short)(i=in.readUnsignedShort())<<8|i>>>8);
             ars = (short)((short)(i=in.readUnsignedShort())<<8|i>>>8);
             nco = (short)((short)(i=in.readUnsignedShort())<<8|i>>>8);
             msl = (short)((short)(i=in.readUnsignedShort())<<8|i>>>8);
             dec = (i=in.readInt())<<24|(i&0x00ff0000)>>>8|i>>>24|(i&0x0000ff00)<<8;
             nra = (i=in.readInt())<<24|(i&0x00ff0000)>>>8|i>>>24|(i&0x0000ff00)<<8;
             tbl = (i=in.readInt())<<24|(i&0x00ff0000)>>>8|i>>>24|(i&0x0000ff00)<<8;
         }
         else
         {
             ret = in.readShort();
             ars = in.readShort();
             nco = in.readShort();
             msl = in.readShort();
             dec = in.readInt();
             nra = in.readInt();
             tbl = in.readInt();
         }

         // sqlMsg is replaced only when the reply carries a message, and it is decoded through the
         // EBCDIC converter when connect set one up.
         if( msl > 0 )
         {
             // Message is followed by a terminating byte
             if( msl+1 > buf.length ) buf = new byte[msl+1];
             in.readFully( buf,0,msl+1 );

             sqlMsg = ccv == null?new String( buf,0,msl ):ccv.read( buf,0,msl );
         }
         if( ret != 0)
         {
             sqlCode = dec;
             if( thro )
                   throw new dbException( dec,sqlMsg );
         }
     }

     catch( Throwable e)
     {
         throw dbError( e );
     }
 }

 /**
  * Takes the first free logical slot and records it as lcur. State 0 means the cursor has no
  * server slot yet, so its first execute or fetch calls mapCursor.
  */
 synchronized void allocCursor( dbCursor cursor ) throws dbException
 {
  int i;

   for( i = 0;i < nlc;i++ ) if( cca[i] == null ) { cca[i] = cursor; break; }
   if( i == nlc ) throw new dbException( "Too many logical cursors allocated" );

cursor.lcur = i;

cursor.cui = cui++;
cursor.state = 0;
 }

 /**
  * Gives the cursor a server slot, preferring a free one. State 16 marks a mapped cursor whose SQL
  * has not been sent yet, which makes execute and fetch send the statement text.
  */
 private void mapCursor( dbCursor cursor ) throws dbException
 {
  int i,imin;
  for( i = 0;i<nac;i++ ) if( cmap[i] < 0 ) break;
  // Eviction example: nac 2, cmap {3,5}, cca[3] closed with cui 7 and cca[5] closed with cui 4.
  // Slot 1 is chosen, cca[5] drops to state 0, and the new cursor takes slot 1. Open cursors,
  // whose state is not 1, are never chosen.
  if( i == nac )
  {
   // No free slot: reuse the least recently used closed cursor
   for( imin = -1,i = 0;i<nac;i++ )

    if( cca[cmap[i]].state==1 &&

	( imin < 0 || cca[cmap[i]].cui < cca[cmap[imin]].cui ))

	    imin = i;
   if( imin == -1 )
    throw new dbException( "Too many concurrently open cursors" );
   cca[cmap[imin]].state = 0;
   i = imin;
  }
  cmap[i] = cursor.lcur;

  cursor.dbcur = i;
  cursor.cui = cui++;
  cursor.state = 16;
 }

 /**
  * The order is: send the program name, read the byte order and host id, check the protocol
  * version, optionally log in, send function 0 with limits, open dbspec with function 1, and on an
  * EBCDIC host load the translation tables. Any failure closes the socket and rethrows.
  */
 public  synchronized void connect( String host,int port,
				String program,String dbspec,String user )
							 throws dbException
 {
  int i;
  try
  {
   int ps,pe;
   String login = null;
   String pass = null;


   // Connecting on a live channel first releases the old session.
   if( s != null ) release();
   /* Optional credentials in the form host(login/password) */
   if( (ps = host.indexOf('(')) > 0 &&
    (pe = host.indexOf('/',ps)) > 0 &&
    (i = host.lastIndexOf(')')) > 0 )
   {
    // For "h(u/p)": ps is 1, pe is 3 and i is 5, giving login "u", pass "p" and host "h". A '(' at
    // position 0 is not taken as credentials.
    login = host.substring(ps+1,pe);
    pass = host.substring(pe+1,i);
    host = host.substring(0,ps);
   }
   s = new Socket( host,port);

   in = new DataInputStream(new BufferedInputStream(s.getInputStream(),8192));
   out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream(),8192));

   out.writeBytes( program );
   out.writeByte( 0 );
   out.flush();

   // The host sends the int 1 in its own byte order. Reading anything else in big-endian means
   // every later int and short must be swapped.
   flip = in.readInt() != 1; //Flip flag

   // This is compared to 0 unswapped, which does not depend on byte order; the authentication
   // check below swaps it first.
   hostID = in.readInt();


   i = in.readInt();
   if( flip ) i = i<<24|(i&0x00ff0000)>>>8|i>>>24|(i&0x0000ff00)<<8;
   if( hostID == 0 )
   {
    closeSocket();

    throw new dbException( "exec '"+program+"' failed on '"+host+"'" );
   }

   // Bit 28 of the version word flags an EBCDIC host, and it is masked off before the version
   // comparison.
   if(( i&(1<<28))!=0 )	//EBCDIC host
   {
    i &= 0x0fffffff;

    ccv = new dbEBCDIC();
   }
   else
    ccv = null;

   if( i != 2000352 )
   {
    closeSocket();
    throw new dbException("NET version mismatch, host: "+i+", client: "+2000352);
   }


   // A hostID of 1, after swapping, asks for credentials, sent as two zero-terminated strings. The
   // reply is one skipped int, a new hostID (0 on failure) and a code that picks the error text.
   if( (flip?hostID<<24|(hostID&0x00ff0000)>>>8|hostID>>>24|(hostID&0x0000ff00)<<8:hostID) == 1 ) // User auth.
   {
    if( login == null )
    {
     closeSocket();
     throw new dbException( "Host '"+host+"' requires authentication");
    }

	out.writeBytes(login);
	out.writeByte(0);
	out.writeBytes(pass);
	out.writeByte(0);
	out.flush();

	/* Read in authentication response */
	in.readInt();
	hostID = in.readInt();

	i = in.readInt();

	if ( hostID == 0)
	{
			closeSocket();
			if( i != 0 )
				 throw new dbException( "Authentication on '"+host+"' failed" );

			throw new dbException( "exec '"+program+"' failed on '"+host+"'" );
	}
   }

   /* Init protocol communication area for DB open request */
	  fnc = 0;

  // The first request carries limits instead of a cursor. fbs leaves 1024 bytes beyond max_fbs.
  cur = nac;   // Cursor map size
  ax1 = mnc;   // Max. # of clients on this connection
  nte = 320;
  sid = 0;
  pdl = 0;
  fbs = max_fbs + 1024;

  // A single '@' splits dbspec into the name and a suffix sent with this request, and "@@" stands
  // for a literal '@'. Example "a@@b@c": ts is "b@c", dbspec becomes "a@b@c", the suffix is "c"
  // and dbspec is cut to "a@b". With "a@@b" no suffix is sent and dbspec is "a@b". The variable
  // login is reused to hold the suffix.
  if( (i = dbspec.indexOf( '@' )) > 0 )
  {
   int li = dbspec.indexOf("@@");
   if( i == li )
   {
    String ts;


    ts = dbspec.substring( li+2 );
    dbspec = dbspec.substring( 0,i )+dbspec.substring( li+1 );
    if( (i = ts.indexOf("@")) > 0 )
    {
     login = ts.substring(i+1);
     sbl = login.length();
     dbspec = dbspec.substring(0,i+li+1);
    }
    else
     sbl = 0;
   }
   else
   {
    login = dbspec.substring( i+1 );
    sbl = login.length();
    dbspec = dbspec.substring( 0,i );
   }
  }
  else
   sbl = 0;
  // The user string follows the suffix; both lengths go in the header so the server can split the
  // payload.
  if( user == null )
	  pbl = 0;
   else
	  pbl = user.length();

  /* Send open request, fetch response */
  send_tdb();
  if( sbl > 0 ) out.writeBytes(login);
  if( pbl > 0 ) out.writeBytes(user);

  recv_tdb(true);

  // The low 16 bits of nra must match the expected value. The high 16 bits give the server's
  // cursor map size, which replaces nac.
  if(( nra&0xffff) != 402 )
  {
   closeSocket();

   throw new dbException("DB version mismatch,expected: "+402+", found: "+( nra&0xffff ));
  }

  dbID = ars&0xff;

  nac = nra >>>16; // Cursor map size

  /* Open database */
  fnc = 1;
  pbl = 0;
  sbl = dbspec.length();


  send_tdb();

  out.writeBytes( dbspec );

  recv_tdb(true);
			// The open reply's ars becomes the session id sent in every later header. A non-zero
			// nra sets option bit 1, which makes every close immediate.
			sid = ars;
			if( nra != 0 )
							opt|=1;

    if( ccv != null )		//EBCDIC support
    {
     fnc = 16;			// Translation table request
     ax1 = 50;			// Code page
     pdl = 0;
     pbl = 0;
     sbl = 0;

     send_tdb();
     recv_tdb( true );
     // The reply is followed by 512 bytes: 256 for a2e and then 256 for e2a, each byte widened to
     // a char.
     if(tbl != 512)
      throw new dbException( "EBCDIC conversion table must be 512 bytes" );

    	for( i = 0;i<256;i++ ) ccv.a2e[i] = (char)in.readUnsignedByte();
    	for( i = 0;i<256;i++ ) ccv.e2a[i] = (char)in.readUnsignedByte();
   }
  }
  catch( Throwable e )
  {
   closeSocket();
   throw dbError( e );
  }
 }

 /**
  * Rolls back, then sends function 2 without throwing on an error reply. The socket is closed in
  * every case, and an exception from the rollback or the link still propagates after that.
  */
 public synchronized void release() throws dbException
 {
  try
  {
  rollback(false);
  fnc = 2;
  pdl = 0;			// No parameters
  pbl = 0;

  sbl = 0; /* No data */
  send_tdb();
  recv_tdb(false);
  }
  finally
  {
  closeSocket();	// Also when the rollback or the link fails
  }
 }


 /**
  * durable sets option bit 2 and otherwise clears it. The bit stays in opt and is sent in every
  * later header until the next commit or rollback changes it.
  */
 public synchronized void commit( boolean durable ) throws dbException
 {
  fnc = 3;
  if( durable )
   opt |= 2;
  else
   opt &= ~2;

  sbl = 0; /* No data */
  pbl = 0;  /*no binding*/
  pdl = 0;  /*no data descriptor*/
  send_tdb();
  recv_tdb(true);
 }

 public synchronized void rollback( boolean durable ) throws dbException
 {
    fnc = 4;
    if( durable )
	  opt |= 2;
    else
	  opt &= ~2;

    sbl = 0; /*no data*/
    pbl = 0; /*no binding */
    pdl = 0; /*no binding */
    send_tdb();
    recv_tdb( true);
 }

 /**
  * Any server slot is closed immediately first. nco 0 with null dd and tbuf forces the next fetch
  * to describe the columns again. Parameters are stored row-major as row * npa + col for dim rows;
  * dim 0 means nothing is bound.
  */
 public synchronized void sql( dbCursor cursor,String sql,int dim,int npa ) throws dbException
 {
  close( cursor,true );
  cca[cursor.lcur] = cursor; // Assign to cursor array
  cursor.sql = sql;
  cursor.dim = dim;
  cursor.npa = npa;
  cursor.nco = 0; // Enforce describe
  cursor.dd = null;
  cursor.tbuf = null;

  if( dim > 0 )
  {
   cursor.mln = new int[npa];
   cursor.parms = new dbParam[dim * npa ];
  }
  else
  {
   cursor.mln = null;
   cursor.parms = null;
  }
 }


 /**
  * Returns the byte length of the bind data that pbSend will write, and records each column's
  * largest value length in mln. Every value costs a size byte. Non-null types 0, 10 and 11 are
  * aligned to 4 bytes; other types add one more byte below 255, or three otherwise. Example, a
  * 4-byte int then a 5-byte string: 1, aligned to 4, plus 4 gives 8; then 9, 10, plus 5 gives 15.
  * An empty parameter slot throws.
  */
 private int pbCalc( dbCursor cursor ) throws dbException
 {
     int l = 0;

     for( int i = 0;i < cursor.npa;i++ ) cursor.mln[i] = 0;

     for( int row = 0;row < cursor.dim;row++ )
     {
	     for( int col = 0;col < cursor.npa;col++ )
	     {
         dbParam p = cursor.parms[row * cursor.npa + col ];

         if( p == null ) throw new dbException( "Missing parameter, row: "+row+", column: "+col );
         int l2 = p.len;
         if( l2 > cursor.mln[col] ) cursor.mln[col] = l2;

         l += 1; /* Size byte */
         if( l2 != 0 )
         {
           switch( p.dty )
           {
             case 10:
             case 11:
					 // Types 10 and 11 fall through into the alignment case after being counted in
					 // ax1, which execute zeroed first.
					 ax1++; // Output parameter in aux.

             case 0:
              l=(l+4-1)/4*4; // Align to 4 bytes
              break;

             default:
              l+= ( ( l2< 255 )?1:3 );
           }
           l+=l2;
         }
	 	}
    }
  return l;
 }

 /**
  * Writes a 4-byte count header (npa, dim) and one 8-byte descriptor per column, matching pdl =
  * npa*8+4, then every value row by row. p counts bytes in the value area so that integer
  * alignment agrees with pbCalc. Descriptor types and lengths come from the first row's parameters
  * and from mln.
  */
 private void pbSend( dbCursor cursor ) throws dbException
 {
     try
     {
         int row,col;
         int p,l;
         if( flip )
          {
         out.writeShort((short)(cursor.npa<<8|cursor.npa>>>8));
         out.writeShort((short)(cursor.dim<<8|cursor.dim>>>8));
         }
         else
         {
         out.writeShort(cursor.npa);
         out.writeShort(cursor.dim);
         }

         for( col = 0;col < cursor.npa;col++ ) /* Send param descriptors */
         {
      out.writeByte(cursor.parms[col].dty);
      out.writeByte(0);
            if( flip )
            {
               out.writeShort((short)(cursor.mln[col]<<8|cursor.mln[col]>>>8));
   	           out.writeInt(1<<24);
            }
            else
            {
               out.writeShort(cursor.mln[col]);
   	           out.writeInt(1);
            }
         }

         for( p = 0,row = 0;row < cursor.dim;row++ )
          for( col = 0;col < cursor.npa;col++ )
         {
          dbParam par = cursor.parms[row * cursor.npa + col];
          // A zero length is sent as the single byte 0xff.
          if( ( l=par.len ) == 0 ) // Null value
          {
            out.writeByte(0xff);
            p++;
            continue;
          }

          switch( par.dty )
          {
            case 0:
            case 10:
            case 11:
              {
              out.writeByte( l );
              p++;
              // Example: at p 0, the length byte makes p 1, three zero bytes pad it to 4, and the
              // int brings p to 8.
              int pad = p;
              p = (p+4-1)/4*4;
              while( pad++ < p ) out.writeByte(0); //Alignment

              out.writeInt(flip?par.intData<<24|(par.intData&0x00ff0000)>>>8|par.intData>>>24|(par.intData&0x0000ff00)<<8:par.intData);
              }
              break;

            case 1:
              out.writeByte(0);
              p += 2;
              // Lengths of 255 or more are sent as 0xff followed by the low and high bytes, e.g.
              // 300 as ff 2c 01.
              if( l >= 255 )
              {
                out.writeByte(0xff);
                out.writeByte(l&0xff);
                out.writeByte(l>>8&0xff);
                p += 2;
              }
              else
                out.writeByte(l);

              if( ccv == null )
                out.writeBytes(par.StringData);
              else
                ccv.write(par.StringData,out);
              break;

            // A date is always seven bytes: the century and the year within the century, each plus
            // 100; the 1-based month; the day; then hour, minute and second, each plus 1. getDate
            // reverses this.
            case 12: // DATE type
  					 out.writeByte( 0 );
      				 out.writeByte( 7 );

							 p += 2;
							{

							 Calendar dc = Calendar.getInstance();
							 dc.setTime( par.DateData );
							 int year = dc.get(Calendar.YEAR);

							 out.writeByte( year/100 + 100 );
							 out.writeByte( year%100 + 100 );
							 out.writeByte( dc.get(Calendar.MONTH)+1 );
 						   out.writeByte( dc.get(Calendar.DATE) );
							 out.writeByte( dc.get(Calendar.HOUR_OF_DAY)+1 );
							 out.writeByte( dc.get(Calendar.MINUTE)+1 );
							 out.writeByte( dc.get(Calendar.SECOND)+1 );
							}
              break;

            default:
              throw new dbException( "Unknown BIND datatype, type: "+par.dty+", row: "+row+", column: "+col );

          }
          p += l;
         }
    }

    catch( Throwable e)
    {
      throw new dbException(e.toString());
    }
 }

 /**
  * A fresh cursor is mapped first; otherwise only states 16 and 256 are accepted. State 16 sends
  * function 11 with the SQL text, and later executes send function 12 with only the binds. On
  * success the cursor is in state 256.
  */
 public synchronized void execute( dbCursor cursor ) throws dbException
 {

  if( cursor.state == 0 )
   mapCursor( cursor );
  else if(( cursor.state&0x110 )==0 )
   throw new dbException( "Invalid execute cursor state" );

  // Zeroed before pbCalc, which counts output parameters into it.
  ax1 = 0;
  if( cursor.dim > 0 )
  {
   pdl = cursor.npa * 8 + 4;
   pbl = pbCalc( cursor );
  }
  else
   pdl = pbl = 0;

  if( cursor.state == 16 )
  {
   fnc = 11;
   sbl = cursor.sql.length();
  }
  else
  {
   fnc = 12;
   sbl = 0;
  }

  /* Map API cursor / socket cursor */
  cur = cursor.dbcur;

  try
  {
   send_tdb();

   if( sbl > 0 ) out.writeBytes(cursor.sql);
   if( pdl > 0 )
    pbSend( cursor );

	recv_tdb( true );

   cursor.state = 256;
  }
  catch( Throwable e )
  {
   throw new dbException( dec,e.toString() );
  }

 }


 /**
  * Streams one parameter's blob in chunks. The first call (aux 0) sends function 20 with the
  * parameter index as text, the blob type in ax1 and the total length from intData in pbl. Every
  * call writes its chunk and adds its length to aux. Only the chunk that brings aux up to intData
  * reads the reply: with a total of 1000 sent as 400, 400 and 200, the third call does.
  */
 public synchronized void putBlob( dbCursor c, int start, dbBlob l ) throws dbException
 {

   dbParam p = c.parms[start];

   try
   {

   if( p.aux == 0 )
   {
     String s = start + " ";

     fnc = 20;
     pdl = 0;			// No parameter
     sbl = s.length();
     ax1 = p.dto;			// Blob datatype
     pbl = p.intData;		// Total blob length
     cur = c.dbcur;

     send_tdb();

     if( sbl > 0 ) out.writeBytes(s);
   }

	 p.aux += l.length;
   if( p.dto == -1 && ccv != null )
		ccv.write( l.data,0,l.length,out );
	 else
		out.write( l.data,0,l.length );
   if( p.aux < p.intData ) return;
   recv_tdb(true);

  }

  catch( Throwable e )
  {
      throw dbError( e );
  }
 }

 /**
  * Returns the next piece of column ic's blob, at most size bytes, fetching the whole blob into
  * c.ba on first use. Example: a 1000-byte blob read with size 400 gives 400, 400, 200 and then an
  * empty blob, which also clears the cache so a later call fetches again.
  */
 public synchronized dbBlob getBlob( dbCursor c,int ic, int size) throws dbException
 {
   dbBlob b;
   int s;
   InputStream bbs;
   byte[] bb;
   if( c.ba[ic] == null)
   {
		fetchBlob( c, ic, size);
   }
   b = c.ba[ic];

   if( size > b.length - b.offset)
   {
   	 s = b.length - b.offset;
   }
   else
   {
   	 s = size;
   }
   if( s == 0)
   {
		c.ba[ic] = null;
		return new dbBlob( 0);
   }
   bbs = new ByteArrayInputStream( b.data, b.offset, s);
   bb = new byte[s];
   try
   {
   bbs.read( bb, 0, s);
   }
   catch( Throwable e)
   {
		throw new dbException( e.toString());
   }
   b.offset += s;
   return new dbBlob( s, bb);
 }

 /**
  * Sends function 20 with the column in ax1 and len as fbs, then reads the tbl bytes that follow
  * the reply into a new dbBlob kept in cursor.ba.
  */
 private synchronized void fetchBlob( dbCursor cursor,int ic, int len) throws dbException
 {
  try
  {
   fnc = 20;

   pbl = 0;     	// No parameter
   pdl = 0;     	// No parameter
   sbl = 0;			// No data
   ax1 = ic;			// Column no
   fbs = len;

   cur = cursor.dbcur;


   send_tdb();

   recv_tdb(true);

   dbBlob bb=new dbBlob( tbl );

   if( tbl > 0)
   {
		in.readFully( bb.data, 0, tbl);
   }
   cursor.ba[ic] = bb;
  }

  catch( Throwable e )
  {
      throw dbError( e );
  }
 }

 /**
  * The first fetch of a statement (state 16) sends function 6 with the SQL and binds, reads nco
  * 40-byte column descriptors, sizes the buffer and fetches with function 8. Later fetches use
  * function 7, which resends the binds. Only states 16, 4096 and 8192 are accepted, or 0, which
  * maps the cursor.
  */
 public synchronized void fetch( dbCursor cursor ) throws dbException
 {
  if( cursor.state == 0 )
   mapCursor( cursor );
  else
  	{
				if( (cursor.state&0x3010) == 0)
					throw new dbException( "Invalid fetch cursor state" );
  	}

  cursor.dbeos = false;

  if( cursor.dim > 0 )
  {
   pdl = cursor.npa*8+4;
   pbl = pbCalc( cursor );
  }
  else
   pdl = pbl = 0;

  if( cursor.state != 16 )
  {
   actualFetch( cursor, 7 );
   return;
  }

  fnc = 6;
  cur = cursor.dbcur;			// DB cursor
  nte = 2;				// Request two tuples in one package
  fbs = max_fbs;

  sbl = cursor.sql.length();


  // Bit 0x80 is cleared right after the header is written, so it applies to this request only.
  if( cursor.blobs ) opt |= 0x80; // Describe blobs
  try
  {
   send_tdb();
   opt &= ~0x80;

   out.writeBytes(cursor.sql);
   if( pdl > 0 ) pbSend(cursor);

   recv_tdb( true );

   if( nco < 1 ) throw new dbException( "invalid SELECT statement" );

   boolean blob=false;				// Set if blob column exists

   cursor.nco = nco;
   cursor.dd = new dbDescriptor[nco];

   int rl=0; // Row length
   for( int i=0;i<nco;i++ )
   {
    cursor.dd[i] = new dbDescriptor();


    cursor.dd[i].type       = in.readUnsignedByte();
    if( cursor.dd[i].type == 10 || cursor.dd[i].type == 11 ) blob = true;
    in.readByte(); // Alignment
    if( flip )
    {
     int ln = in.readUnsignedShort();
		   cursor.dd[i].length = (char)(ln<<8|ln>>>8);
    }
    else
     cursor.dd[i].length = in.readUnsignedShort();

    // Each column's width is counted together with its length prefix: one byte below 255, three
    // otherwise.
    rl += cursor.dd[i].length<255?cursor.dd[i].length+1:cursor.dd[i].length+3;

    in.readInt(); // Reserved

    int co=0;

    do
		{
			// read may return fewer bytes than asked for, so it loops until all 30 name bytes are
			// in.
			co += in.read( buf, co, 30-co);
		}while(co < 30);

    cursor.dd[i].name =
     (ccv == null?new String( buf,0,30 ):ccv.read( buf,0,30 )).trim();

    int precision = in.readUnsignedByte(); // Nullable flag in high bit
    cursor.dd[i].nullsAllowed = (precision & 0x80) != 0;
    cursor.dd[i].precision = precision & 0x7f;

    cursor.dd[i].scale = in.readUnsignedByte();
   }

   // If blobs were requested and a blob column exists, each batch holds one row; otherwise it
   // holds nra / rl rows, at least one. Example: widths 10 and 300 give rl 11 + 303 = 314, and nra
   // 1000 gives 3 rows and fbs 942.
   if( cursor.blobs && blob )
   {
    cursor.nte = 1;
    cursor.ba = new dbBlob[nco];
   }
   else
   {
    cursor.nte = nra/rl;
    if( cursor.nte == 0 ) cursor.nte = 1;
    cursor.ba = null;
   }

   cursor.fbs = cursor.nte * rl;
   cursor.tbuf = new byte[cursor.fbs+3];


   actualFetch( cursor,8 );
  }
  catch( Throwable e )
  {
      throw new dbException( dec,e.toString() );

  }
 }

 /**
  * Once a reply has flagged the end of data (non-zero ars), no request is sent and the cursor goes
  * to state 8192. Function 7 keeps the bind sizes set by fetch; other functions send no binds.
  * Each reply resets the read position and column.
  */
 private synchronized void actualFetch( dbCursor cursor,int func ) throws dbException
 {
  if( cursor.dbeos )
  {
   cursor.state = 8192;
   return;
  }

  fnc = func;


  if( fnc != 7 ) pdl = pbl = 0;

  cur = cursor.dbcur;	// DB cursor
  fbs = cursor.fbs;

  nte = ax1 = cursor.nte;
  sbl = 0;

  try
  {
   send_tdb();

   if( pdl > 0 ) pbSend( cursor );

   recv_tdb(true);

   cursor.tbl = 0;
   cursor.pos = 0;
   cursor.col = 0;
   cursor.dbeos = ars != 0;

   if( tbl > 0 )
   {
    // A reply larger than the buffer sized during the describe step is refused rather than read.
    if( cursor.tbuf == null || tbl > cursor.tbuf.length )
     throw new dbException( "Fetch buffer too small, length: "+tbl );
	  in.readFully( cursor.tbuf, 0, tbl);

		cursor.tbl = tbl;

	 	cursor.state = 4096; // Has tuples
 	 }
 	 else
  		cursor.state = 8192;
  }
  catch( Throwable e )
  {
   throw new dbException( dec,e.toString() );
  }
 }

 /**
  * A soft close (imm false) while option bit 1 is clear only marks the cursor state 1. It keeps
  * its server slot, which mapCursor may reuse or evict later. Otherwise function 10 is sent after
  * both the logical slot and the map slot are freed.
  */
 public synchronized void close( dbCursor cursor ,boolean imm) throws dbException
 {
  if( cursor.state == 0 )
   return;

  if( !imm && (opt&1) == 0 )
  {
   cursor.state = 1; // Keep mapped, mark as closed
   return;
  }

  fnc = 10;

  cur = cursor.dbcur;
  opt |= 4;
  sbl = 0; /*no data*/
  pbl = 0; /*no binding*/
  pdl = 0; /*no binding*/

  cca[cursor.lcur] = null;

  cmap[cur] = -1;		// Deallocate cursor map

  send_tdb();
  recv_tdb(true);
  cursor.state = 0;
 }
 /**
  * Sends function 5 with no payload; cur keeps whatever the previous request set.
  */
 public synchronized void cancel() throws dbException
 {

  fnc = 5;

  sbl = 0; /*no data*/
  pbl = 0; /*no binding*/
  pdl = 0; /*no binding*/

  send_tdb();

  recv_tdb(true);
 }

 /**
  * nra from the most recent reply, whatever that request was.
  */
 public int getRowsAffected()
 {
  return nra;
 }

 /**
  * Reads the current column as text and moves to the next column. A length byte of 0 means null
  * and returns null; 255 means a two-byte little-endian length follows. When the buffer is used
  * up, the next batch is fetched with function 9, so the same calls walk every row.
  */
 public synchronized String getString( dbCursor c ) throws dbException
 {
    if(c.state == 8192)
	 throw new dbException( "Nothing more to fetch" );
 int sq=0;
 // Adding 256 to a negative byte gives its unsigned value, e.g. -1 becomes 255.
 int sz=(((sq=c.tbuf[c.pos])<0)?256+sq:sq);
 String sts=null;
 c.pos++;
  if( sz>0 )
  {
   switch( c.dd[c.col].type )
   {

	 case 1:
	 case 99:
					if( sz==255 ) // Long length follows
					{
					  sz = (((sq=c.tbuf[c.pos])<0)?256+sq:sq)
					  |(((sq=c.tbuf[c.pos+1])<0)?256+sq:sq)<<8;
					  c.pos+=2;
					}
		    sts = ccv == null?new String( c.tbuf,c.pos,sz ):ccv.read( c.tbuf,c.pos,sz );
	      break;


	 case 2:
	 case 10:
	 case 11:
					dbNumber dn;

		    dn = new dbNumber(c.tbuf,c.pos,sz);
		    sts = dn.toString();
					// Blob columns carry their length as a number, and the blob is fetched right
					// away into c.ba for getBlob.
					if (c.dd[c.col].type != 2) {
					  fetchBlob( c, c.col, dn.intValue());
					}
	      break;

	 case 12:
					  Calendar dc;


					  dc =  Calendar.getInstance();

					// The month is stored 1-based and hour, minute and second with 1 added, so
					// each is reduced by 1 for Calendar; the day is used as is.
					dc.set(((((sq=c.tbuf[c.pos])<0)?256+sq:sq)-100) * 100 + (((sq=c.tbuf[c.pos+1])<0)?256+sq:sq)-100,
							c.tbuf[c.pos+2]-1,
							c.tbuf[c.pos+3],
							c.tbuf[c.pos+4]-1,
							c.tbuf[c.pos+5]-1,
							c.tbuf[c.pos+6]-1);

					  sts = dc.getTime().toString();
	      break;

	 default:
		  throw new dbException( "Unsupported datatype to string conversion" );
   }

   c.pos += sz;
  }

  // col wraps to 0 after the last column, which marks the start of the next row.
  c.col = (c.col+1)%c.nco;
  if( c.pos >=c.tbl )
   actualFetch( c,9 );
  return sts;
 }

 /**
  * Decodes the current column with dbNumber; a zero length byte gives null. Like the other get
  * methods, it moves to the next column and refills the buffer when it is used up.
  */
 public dbNumber getNumber( dbCursor c ) throws dbException
 {
  byte sz;

   if(c.state == 8192)
	 throw new dbException( "Nothing more to fetch" );
  dbNumber dn=null;
  	if(( sz = c.tbuf[c.pos++] ) > 0)
  	{
   dn = new dbNumber(c.tbuf,c.pos,sz);
   c.pos += sz;
  }
  c.col = (c.col+1)%c.nco;
  if( c.pos >=c.tbl ) actualFetch( c,9 );
  return dn;
 }

 /**
  * Returns the raw bytes of the current column, or null for a null value, using the same
  * length-prefix rules as getString.
  */
 public byte[] getByte( dbCursor c ) throws dbException, IOException
 {
  int sz;
  byte[] l=null;

   if(c.state == 8192)
	 throw new dbException( "Nothing more to fetch" );
  int sq=0;
  sz = (((sq=c.tbuf[c.pos])<0)?256+sq:sq);

  c.pos++;
  if( sz>0)
  {
					if( sz==255 ) // Long length follows
					{
					  sz = (((sq=c.tbuf[c.pos])<0)?256+sq:sq)
					  |(((sq=c.tbuf[c.pos+1])<0)?256+sq:sq)<<8;
					  c.pos+=2;
					}
    l = new byte[sz];
    new ByteArrayInputStream(c.tbuf,c.pos,sz).read(l);
    c.pos += sz;
  }
  c.col = (c.col+1)%c.nco;
  if( c.pos >=c.tbl ) actualFetch( c,9 );
  return l;
 }

 /**
  * Decodes the 7-byte date layout that pbSend writes into a Date; null values give null.
  */
 public Date getDate( dbCursor c ) throws dbException
 {
  byte sz;
  Date dt = null;

   if(c.state == 8192)
	 throw new dbException( "Nothing more to fetch" );

  	if(( sz = c.tbuf[c.pos++] ) > 0)
  	{
 int sq=0;
	  Calendar dc;

	  dc =  Calendar.getInstance();
	  dc.clear(); // No milliseconds: DATE values hold whole seconds
	  dc.set(((((sq=c.tbuf[c.pos])<0)?256+sq:sq)-100) * 100 + (((sq=c.tbuf[c.pos+1])<0)?256+sq:sq)-100,
	  c.tbuf[c.pos+2]-1,
	  c.tbuf[c.pos+3],
	  c.tbuf[c.pos+4]-1,
	  c.tbuf[c.pos+5]-1,
	  c.tbuf[c.pos+6]-1);

	  dt = dc.getTime();
	  c.pos += sz;
 	}
  c.col = (c.col+1)%c.nco;
  if( c.pos >=c.tbl ) actualFetch( c,9 );

  return dt;
 }

 /**
  * Skips up to n columns without decoding them, refilling the buffer as it goes. With row true it
  * also stops once col wraps to 0, so getSkip(c, c.nco, true) from the middle of a row skips to
  * the start of the next row.
  */
 public void getSkip( dbCursor cursor,int n ,boolean row) throws dbException
 {
    if(cursor.state == 8192)
	 throw new dbException( "Nothing more to fetch" );
  int sq=0;
  int sz;

  for(;n-->0;)
  {
  sz= ((sq=cursor.tbuf[cursor.pos])<0)?256+sq:sq;

  cursor.pos++;
  if( sz > 0 )
  {
					if( sz==255 ) // Long length follows
					{
					  sz = (((sq=cursor.tbuf[cursor.pos])<0)?256+sq:sq)
					  |(((sq=cursor.tbuf[cursor.pos+1])<0)?256+sq:sq)<<8;
					  cursor.pos+=2;
					}
    cursor.pos += sz;
  }
  cursor.col = (cursor.col+1)%cursor.nco;
  if( cursor.pos >= cursor.tbl ) actualFetch( cursor,9 );
   if( row ) if( cursor.col == 0 ) break; // Stop at end of row
 }
 }

 /**
  * Ends the session when the channel is collected; release also closes the socket.
  */
 protected void finalize()
 {
  release();
 }
 }
