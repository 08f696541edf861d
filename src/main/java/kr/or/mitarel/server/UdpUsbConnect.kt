/*
 * Listens for UDP datagrams on fixed port 9878 on a background thread, records the last sender's
 * host address, and sends string replies back to that address on the same port. receiverStart must
 * run first: it binds the socket, stores the listener and sets the receiving flag before the loop
 * starts. receiverStop clears the flag and closes the socket. That makes the blocked receive
 * throw, and the loop then exits. send returns false until a packet has arrived.
 */
package kr.or.mitarel.server

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

import kotlin.concurrent.thread

import kr.or.mitarel.utils.QLogs

class UdpUsbConnect {

    var receiver : DatagramSocket? = null
    var receiving = false
    var packetLisrener : OnReceiverPacketListener? = null

    val port = 9878
    val buffer = ByteArray(1024)
    var remoteAddress = ""

    public fun startReceiver(){
        thread(start = true) {
            while(receiving) {
                try {
                    val rcvPacket = DatagramPacket(buffer, buffer.size)
                    QLogs.d("[UDP] packet receiver Start")
                    receiver?.receive(rcvPacket)
                    dispatchPacket(rcvPacket)
                    remoteAddress = rcvPacket.address.hostAddress
                } catch (e: IOException)
                {
                    QLogs.d("[UDP] run Check > ${e.message}")
                }
            }
        }
    }

    fun dispatchPacket(packet:DatagramPacket) {
        QLogs.d("[UDP] receiver pc address : ${packet.address}")
        if(packet.address != null)
                packetLisrener?.onPacket(packet.address.toString())
    }

    public fun receiverStart(listener: OnReceiverPacketListener) {
        try{
            receiver = DatagramSocket(port)
        }catch(e:Exception){
            QLogs.d("[UDP]Receiver Exception")
            return
        }
        this.packetLisrener = listener
        this.receiving = true
        startReceiver()
    }

    public fun receiverStop() {
        receiving = false
        receiver?.close()
        receiver?.disconnect()
        packetLisrener = null
    }

    public fun send(data:String): Boolean{
        QLogs.d("[UDP] send packet : $remoteAddress")
        // Returns true as soon as the send thread starts, not once delivery succeeds. Each send
        // uses a new unbound socket.
        if(remoteAddress.length > 0) {
            thread {
                val buffer = data.toByteArray()
                val remote = InetAddress.getByName(remoteAddress)
                val sendPacket = DatagramPacket(
                        buffer,
                        buffer.size,
                        remote,
                        port
                )
                try {
                    DatagramSocket().use { it.send(sendPacket) }
                } catch (e: IOException) {
                    QLogs.d("[UDP] send Exception > ${e.message}")
                }
            }
            return true
        }
        return false
    }

    interface OnReceiverPacketListener{
        fun onPacket(address:String)
    }

}
