// Stand-in for the quiz game's server, which is not part of this project: in memory, one port
// (8080) for socket.io and for the players' pictures at /Kpss/pictures/<name>.png. It answers
// the app's messages as the app reads them; a socket's player is the name of its last SaveMe.
const http = require('http');
const { Server } = require('socket.io');

const havuz = require('./sorular.json'); // question pool per category "1".."7"
const oyuncular = {}; // name -> { cihaz, puan, zafer, yenilgi, resim, istekler, arkadaslar }
const soketler = {}; // name -> the player's socket
const odalar = {}; // name -> the room of a match the player is in
let sirada = null; // the name waiting for a random opponent
const RUTBELER = ['Aday', 'Memur', 'Şef', 'Müdür', 'Vali'];

const rutbe = (o) => RUTBELER[Math.min(RUTBELER.length - 1, Math.floor(o.puan / 100))];
const bagli = (ad) => soketler[ad] && soketler[ad].connected;
const isimler = (set) => [...set].map((UserName) => ({ UserName }));

const herIkisine = (oda, olay, veri) => oda.oyuncular.forEach((ad) => soketler[ad].emit(olay, veri));

function odaKur(a, b) {
  const oda = { oyuncular: [a, b], soran: new Set(), cevaplar: {}, puanlar: {} };
  odalar[a] = odalar[b] = oda;
  herIkisine(oda, 'InOrder', { Room: a + '+' + b });
}

function sorular(kategori) {
  return (havuz[kategori] || []).slice(0, 10);
}

const sunucu = http.createServer((istek, cevap) => {
  const m = /^\/Kpss\/pictures\/(.+)\.png$/.exec(decodeURIComponent(istek.url));
  const o = m && oyuncular[m[1]];
  if (!o || !o.resim) {
    cevap.writeHead(404).end();
    return;
  }
  cevap.writeHead(200, { 'Content-Type': 'image/png' }).end(o.resim);
});
const io = new Server(sunucu, { allowEIO3: true });

io.on('connection', (soket) => {
  let ben = null;
  const oyuncu = () => oyuncular[ben];

  soket.on('SaveMe', (v) => {
    const o = oyuncular[v.UserName];
    if (o && o.cihaz !== v.DeviceID) {
      soket.emit('SaveAnswer', { Answer: 'Mevcut' });
      return;
    }
    ben = v.UserName;
    oyuncular[ben] = o || { cihaz: v.DeviceID, puan: 0, zafer: 0, yenilgi: 0, istekler: new Set(), arkadaslar: new Set() };
    if (v.source) oyuncular[ben].resim = Buffer.from(v.source, 'base64');
    soketler[ben] = soket;
    soket.emit('SaveAnswer', { Answer: 'Clear', Rank: rutbe(oyuncu()), Point: oyuncu().puan });
  });

  // Single-player round and question submission
  soket.on('GetSingleQuestation', (v) => soket.emit('AskQuestation', { QuestationList: sorular(v.Kategori) }));
  soket.on('UpPoint', (v) => { oyuncu().puan += v.gpoint * 10; });
  soket.on('takePlayerQuestation', (v) => {
    const { soru, a, b, c, d, e, cevap } = v;
    (havuz[v.kategori] = havuz[v.kategori] || []).unshift({ soru, a, b, c, d, e, cevap });
  });

  // Friends and profile
  soket.on('GetFriends', (v) => {
    const o = oyuncular[v.UserName];
    soket.emit('TakeFriends', { Friends: [{ friendsRequest: isimler(o.istekler), friends: isimler(o.arkadaslar) }] });
  });
  soket.on('SendMyInformationUser', (v) => {
    const o = oyuncular[v.UserName];
    soket.emit('GetMyInformationUser', { UserName: v.UserName, Rank: rutbe(o), Point: o.puan });
  });
  soket.on('questFriend', (v) => {
    const hedef = oyuncular[v.eklenecekUserName];
    let result = 'Clear';
    if (!hedef) result = 'Denied';
    else if (hedef.istekler.has(v.UserName)) result = 'AlreadySend';
    else hedef.istekler.add(v.UserName);
    soket.emit('questFriendsAnswer', { result });
  });
  soket.on('addFriend', (v) => {
    oyuncular[v.UserName].istekler.delete(v.eklenecekUserName);
    oyuncular[v.UserName].arkadaslar.add(v.eklenecekUserName);
    oyuncular[v.eklenecekUserName].arkadaslar.add(v.UserName);
    soket.emit('addFriendAnswer', { result: 'Clear' });
  });
  soket.on('deleteFriend', (v) => {
    oyuncular[v.UserName].arkadaslar.delete(v.silinecekUserName);
    oyuncular[v.silinecekUserName].arkadaslar.delete(v.UserName);
    soket.emit('deleteFriendAnswer', { result: 'Clear' });
  });
  soket.on('deleteFriendRequest', (v) => {
    oyuncular[v.UserName].istekler.delete(v.silinecekUserName);
    soket.emit('deleteFriendRequestAnswer', { result: 'Clear' });
  });
  soket.on('SendMyInformation', (v) => {
    const o = oyuncular[v.UserName];
    soket.emit('GetMyInformation', { Result: { Point: o.puan, stats: { win: o.zafer, lose: o.yenilgi } } });
  });
  soket.on('changeProfilPicture', (v) => {
    if (v.source) oyuncular[v.UserName].resim = Buffer.from(v.source, 'base64');
    soket.emit('changeAnswer', { result: 'Clear' });
  });

  // Finding an opponent
  soket.on('GetInOrder', () => {
    if (sirada && sirada !== ben && bagli(sirada)) {
      const rakip = sirada;
      sirada = null;
      odaKur(rakip, ben);
    } else {
      sirada = ben;
    }
  });
  soket.on('comePlay', (v) => {
    if (bagli(v.arkadasAdi)) soketler[v.arkadasAdi].emit('playWithFriend', { UserName: ben });
    else soket.emit('InOrder', { Room: 'Error' });
  });
  soket.on('AcceptPlayRequest', (v) => odaKur(v.arkadasAdi, ben));

  // The match
  soket.on('GetQuestation', () => {
    const oda = odalar[ben];
    oda.soran.add(ben);
    if (oda.soran.size < 2) {
      soket.emit('Sencmessage', { Result: 'WAİT' });
      return;
    }
    const liste = sorular(1 + Math.floor(Math.random() * 7));
    herIkisine(oda, 'Sencmessage', { Result: 'OK' });
    herIkisine(oda, 'AskQuestation', { QuestationList: liste });
  });
  soket.on('GetAnswer', (v) => {
    const oda = odalar[ben];
    oda.cevaplar[v.UserName] = v.Answer;
    const [a, b] = oda.oyuncular;
    if (a in oda.cevaplar && b in oda.cevaplar) {
      herIkisine(oda, 'CompetitorAnswer', { AnswerList: [a, oda.cevaplar[a], b, oda.cevaplar[b]] });
      oda.cevaplar = {};
    }
  });
  soket.on('SendWinner', (v) => {
    const oda = odalar[ben];
    oda.puanlar[v.UserName] = v.Point;
    const [a, b] = oda.oyuncular;
    if (!(a in oda.puanlar && b in oda.puanlar)) return;
    let Winner = 'Berabere';
    if (oda.puanlar[a] !== oda.puanlar[b]) {
      const [kazanan, kaybeden] = oda.puanlar[a] > oda.puanlar[b] ? [a, b] : [b, a];
      oyuncular[kazanan].zafer++;
      oyuncular[kaybeden].yenilgi++;
      Winner = kazanan;
    }
    herIkisine(oda, 'GetWinner', { Winner });
    delete odalar[a];
    delete odalar[b];
  });
  soket.on('escape', (v) => {
    if (bagli(v.rakipAdi)) soketler[v.rakipAdi].emit('getEscape', {});
    delete odalar[v.UserName];
    delete odalar[v.rakipAdi];
  });
});

// A message about an unknown player is dropped rather than stopping the server.
process.on('uncaughtException', (hata) => console.error(hata));
sunucu.listen(Number(process.env.PORT) || 8080, () => console.log('stand-in server on', sunucu.address().port));
